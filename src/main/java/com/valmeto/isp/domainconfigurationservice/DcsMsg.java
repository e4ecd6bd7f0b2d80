/*
 * Maps each domain configuration service message to a code and a key, and turns them into text or
 * InfaMessage objects. The text comes from a resource bundle looked up by code and cached per
 * locale in a shared static map. When arguments are given, MessageFormat fills them in. If the
 * bundle or the code entry is missing, the key itself, plus any arguments, is returned instead.
 * The instance methods pass this to the static helpers, so both forms give the same result.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each constant carries two strings. The code is the key looked up in the bundle. The message key
 * repeats the constant's own name and is only used as fallback text, so it is the code, not the
 * key, that needs an entry in the bundle.
 */
public enum DcsMsg implements InfaMessageEnum{
    DOMAIN_OBJECT_NE_name_type("DCS_0001", "DOMAIN_OBJECT_NE_name_type"), DOMAIN_OBJECT_EXISTS_name_type("DCS_0002",
            "DOMAIN_OBJECT_EXISTS_name_type"), 
    ILLEGAL_ARGUMENT("DCS_0003", "ILLEGAL_ARGUMENT"), DOMAIN_OBJECT_NE_name_path_type("DCS_0004", "DOMAIN_OBJECT_NE_name_path_type"), 
    PLUGIN_SERVICETYPE_DNE_servicetype("DCS_0006", "PLUGIN_SERVICETYPE_DNE_servicetype"), FOLDER_NOT_EMPTY_path("DCS_0007",
            "FOLDER_NOT_EMPTY_path"), API_REQUEST_RECEIEVED_component_api("DCS_0008","API_REQUEST_RECEIEVED_component_api"), 
    API_REQUEST_COMPLETED_component_api("DCS_0009", "API_REQUEST_COMPLETED_component_api"), API_REQUEST_FAILED_component_api("DCS_0010", "API_REQUEST_FAILED_component_api"), 
    INVALID_DOMAIN_OBJECT_type("DCS_0011", "INVALID_DOMAIN_OBJECT_type"), DEPENDENT_SERVICE_name_type_NOT_FOUND_domain("DCS_0012", "DEPENDENT_SERVICE_name_type_NOT_FOUND_domain"), 
    NODE_RESOURCE_NOT_FOUND_name_type_nodename("DCS_0013", "NODE_RESOURCE_NOT_FOUND_name_type_nodename"), 
    CANNOT_REMOVE_ASSIGNED_LICENSE_name("DCS_0014", "CANNOT_REMOVE_ASSIGNED_LICENSE_name"), 
    DOMAIN_NODE_ASSOCIATE_NO_OPTION_GROUPS("DCS_0015","DOMAIN_NODE_ASSOCIATE_NO_OPTION_GROUPS"), CANNOT_MOVE_ROOT_FOLDER("DCS_0016","CANNOT_MOVE_ROOT_FOLDER"), 
    CANNOT_MOVE_TO_SUBFOLDER("DCS_0017", "CANNOT_MOVE_TO_SUBFOLDER"), CANNOT_MOVE_EXIST_FOLDER_folder("DCS_0018","CANNOT_MOVE_EXIST_FOLDER_folder"), 
    FOLDER_PATH_NOT_EXIST_path("DCS_0019","FOLDER_PATH_NOT_EXIST_path"), ACTIVITY_ADD_OBJECT("DCS_0020","ACTIVITY_ADD_OBJECT"),
    ACTIVITY_REMOVE_OBJECT("DCS_0021","ACTIVITY_REMOVE_OBJECT"), ACTIVITY_UPDATE_OBJECT("DCS_0022","ACTIVITY_UPDATE_OBJECT"),
    ACTIVITY_MOVE_OBJECT("DCS_0023","ACTIVITY_MOVE_OBJECT"), ACTIVITY_ADD_NODE_RESOURCE("DCS_0024","ACTIVITY_ADD_NODE_RESOURCE"),
    ACTIVITY_UPDATE_NODE_RESOURCE("DCS_0025","ACTIVITY_UPDATE_NODE_RESOURCE"), ACTIVITY_REMOVE_NODE_RESOURCE("DCS_0026","ACTIVITY_REMOVE_NODE_RESOURCE"),
    ACTIVITY_ADD_NODE_OPTION("DCS_0027","ACTIVITY_ADD_NODE_OPTION"), ACTIVITY_UPDATE_NODE_OPTION("DCS_0028","ACTIVITY_UPDATE_NODE_OPTION"),
    ACTIVITY_REMOVE_NODE_OPTION("DCS_0029","ACTIVITY_REMOVE_NODE_OPTION"), ACTIVITY_UNASSOCIATE("DCS_0030","ACTIVITY_UNASSOCIATE"),
    ACTIVITY_UPDATE_GATEWAY("DCS_0031","ACTIVITY_UPDATE_GATEWAY"),  ACTIVITY_SWITCH_TO_GATEWAY("DCS_0032","ACTIVITY_SWITCH_TO_GATEWAY"),
    ACTIVITY_SWITCH_TO_WORKER("DCS_0033","ACTIVITY_SWITCH_TO_WORKER"), ACTIVITY_MOVE_FOLDER("DCS_0034","ACTIVITY_MOVE_FOLDER"),
    ACTIVITY_UPDATE_USER_PERMISSIONS("DCS_0035","ACTIVITY_UPDATE_USER_PERMISSIONS"), MOVE_FOLDER_PATH_SAME("DCS_0036","MOVE_FOLDER_PATH_SAME"),
    FOLDER_PATH("DCS_0037","FOLDER_PATH"), INFO_NAME("DCS_0038","INFO_NAME"),
    LOADING_DOMAIN_CONFIGURATION("DCS_0039","LOADING_DOMAIN_CONFIGURATION"), LOADING_DOMAIN_CONFIGURATION_SUCCESSFUL("DCS_0040","LOADING_DOMAIN_CONFIGURATION_SUCCESSFUL"),
    AUTHOR_NO_PERMISSION_TO_ACCESS_USER("DCS_0041","AUTHOR_NO_PERMISSION_TO_ACCESS_USER"), AUTHOR_WRONG_DOMAIN("DCS_0042","AUTHOR_WRONG_DOMAIN"),
    AUTHOR_NO_SERVICE_AND_FOLDER("DCS_0043","AUTHOR_NO_SERVICE_AND_FOLDER"), AUTHOR_WRONG_SERVICE_TYPE("DCS_0044","AUTHOR_WRONG_SERVICE_TYPE"),
    AUTHOR_WRONG_SERVICE_DOMAIN("DCS_0045","AUTHOR_WRONG_SERVICE_DOMAIN"), AUTHOR_PERMISSION_DENIED("DCS_0046","AUTHOR_PERMISSION_DENIED"),
    SERVICE_NAME_EQUALS_DOMAIN_NAME("DCS_0047","SERVICE_NAME_EQUALS_DOMAIN_NAME"), DOMAIN_OBJECT_NE("DCS_0048","DOMAIN_OBJECT_NE"),
    NOT_A_UNIQUE_KEY("DCS_0049","NOT_A_UNIQUE_KEY"), PLUGINS_LOAD_FAILURE("DCS_0050","PLUGINS_LOAD_FAILURE"), 
    SERVICE_PROCESS_NE("DCS_0051","SERVICE_PROCESS_NE"), SERVICE_REFERENCE_NE("DCS_0052","SERVICE_REFERENCE_NE"),
    NODE_RESOURCE_EXIST_name_type_nodename("DCS_0053", "NODE_RESOURCE_EXIST_name_type_nodename"), UNKNOWN_OBJECT_TYPE("DCS_0054", "UNKNOWN_OBJECT_TYPE"), 
    DEPENDENT_SERVICE_name_NOT_FOUND_domain("DCS_0055", "DEPENDENT_SERVICE_name_NOT_FOUND_domain"), NO_SERVICE_OF_type_FOUND("DCS_0056", "NO_SERVICE_OF_type_FOUND"), 
    DOMAIN_CONFIG_CANNOT_REMOVE_GRID_IN_USE("DCS_0057", "DOMAIN_CONFIG_CANNOT_REMOVE_GRID_IN_USE"), UNABLE_TO_BROADCAST_THREAD_HOLDS_LOCK("DCS_0058", "UNABLE_TO_BROADCAST_THREAD_HOLDS_LOCK");
    private final String msgCode;
    private final String msgKey;

    /**
     * This base name is handed to ResourceBundle.getBundle, so each locale's bundle must be
     * reachable through DcsMsg's own class loader.
     */
    private static final String resourceBaseName=
            "com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceMessages";
    /**
     * The shared per-locale cache is filled lazily and never cleared, so a bundle stays loaded for
     * the life of the class.
     */
    private static ConcurrentHashMap<Locale, ResourceBundle> bundleMap = new ConcurrentHashMap<Locale, ResourceBundle>();
    
    /**
     * Locale.getDefault() is read on every call, so changing the JVM default locale switches to a
     * different cached bundle.
     */
    public static ResourceBundle getResourceBundle()
    {
        return getResourceBundle(Locale.getDefault());
    }
    
    private static ResourceBundle getResourceBundle(Locale locale)
    {
        // ConcurrentHashMap rejects null keys, so a null locale fails here with
        // NullPointerException.
        ResourceBundle bundle = bundleMap.get(locale);
        
        // double instantiation is no problem, so no synch 
        if (bundle == null)
        {
            // This throws MissingResourceException when no bundle exists for the base name.
            // getText catches it and falls back to the key, while isAvailable returns false.
            bundle = ResourceBundle.getBundle(resourceBaseName, locale,
                    DcsMsg.class.getClassLoader());
            // If two threads race here, the later put replaces the earlier one. Both hold a bundle
            // for the same base name and locale.
            bundleMap.put(locale, bundle);
        }
        return bundle;
    }

    DcsMsg(String msgCode, String msgKey)
    {
        this.msgCode = msgCode;
        this.msgKey = msgKey;
    }

    public String getMsgCode()
    {
        return msgCode;
    }

    public String getMsgKey()
    {
        return msgKey;
    }

    public InfaMessage getInfaMessage()
    {
        return getInfaMessage(this);
    }

    /**
     * Called with no arguments, this gets an empty array rather than null. getInfaMessage()
     * instead passes null args to InfaMessage.
     */
    public InfaMessage getInfaMessage(Object... args)
    {
        return getInfaMessage(this, args);
    }

    public String getText(Locale locale, Object... args)
    {
        return getText(this, locale, args);
    }

    // Static helper methods

    public static InfaMessage getInfaMessage(DcsMsg msgId)
    {
        return new InfaMessage(msgId, null);
    }

    public static InfaMessage getInfaMessage(DcsMsg msgId, Object... args)
    {
        return new InfaMessage(msgId, args);
    }

    public static String getText(DcsMsg msgId)
    {
        // The cast makes args itself null rather than a one-element array holding null, so the
        // three-argument getText takes the unformatted path.
        return getText(msgId, Locale.getDefault(), (Object[]) null);
    }

    public static String getText(DcsMsg msgId, Object... args)
    {
        return getText(msgId, Locale.getDefault(), args);
    }

    public static String getText(DcsMsg msgId, Locale locale, Object... args)
    {
        try {
            // The lookup uses the code, e.g. DCS_0003 for ILLEGAL_ARGUMENT. getString throws
            // MissingResourceException if the entry is absent.
            String unformattedMsg = getResourceBundle(locale).getString(msgId.getMsgCode());
            // With null args the pattern is returned exactly as stored, so MessageFormat quoting
            // such as doubled apostrophes and placeholders like {0} stay in the text.
            if (args == null) return unformattedMsg;

            // Formatting with the requested locale makes numbers and dates in the arguments follow
            // that locale. An empty args array leaves each {n} placeholder as literal text.
            MessageFormat formatter = new MessageFormat(unformattedMsg, locale);
            return formatter.format(args);

        } catch (MissingResourceException e) {
            if (args == null)
                return msgId.getMsgKey();
            else {
                // For example, a missing entry for NOT_A_UNIQUE_KEY with args ("x", 5) gives
                // "NOT_A_UNIQUE_KEY [x, 5]". deepToString also prints nested arrays element by
                // element.
                return msgId.getMsgKey() + " " + Arrays.deepToString(args);
            }
        }
    }

    /**
     * Only the default-locale bundle is checked. Because getString throws rather than returning
     * null for a missing entry, this returns false when the bundle or the entry is missing and
     * true otherwise.
     */
    public static boolean isAvailable(DcsMsg msgId)
    {
        try {
            String msg = getResourceBundle().getString(msgId.getMsgCode());
            return msg != null;
        } catch (MissingResourceException e) {
            return false;
        }
    }
}
