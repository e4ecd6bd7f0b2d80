/*
 * Holds one domain's folders, nodes, grids, licenses, services and per-object permission sets in
 * memory, guarded by one ReentrantLock. Each public call does its reading or change inside
 * locked(), through the helpers find, store, replace, remove and change, and hands clones back.
 * Calls that notify pass a clone to broadcast only after the lock is released, and broadcast
 * refuses to run while the lock is held. init must come first: until then the service-type table
 * is empty and the root folder is absent, so folder lookups and service creation fail. Permissions
 * are keyed per type by folder path or object name, and inherited permission gathers the domain
 * entry plus every folder from the object's folder up to the root.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.isputilities.IMFUtility;
import com.valmeto.isp.domainconfigurationservice.exceptions.DomainConfigurationServiceException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.FolderNotEmptyException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.domainconfigurationservice.options.NodeOptionGroupFacade;
import com.valmeto.isp.domainconfigurationservice.options.ResourceProvisionThresholdOptionGroupFacade;
import com.valmeto.isp.domainconfigurationservice.utilities.LicenseDataOverflowUtility;
import com.valmeto.isp.domainconfigurationservice.utilities.NodeResourceComparator;
import com.valmeto.isp.domainconfigurationservice.utilities.ProcessComparator;
import com.valmeto.isp.domainconfigurationservice.utilities.ServiceRefComparator;
import com.valmeto.isp.interfaces.common.AccessActionWrapper;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObjectWrapper;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjInfo;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.interfaces.licensing.LicenseLocate;
import com.valmeto.isp.interfaces.usermanagement.FetchACEResult;
import com.valmeto.isp.interfaces.usermanagement.RecipientTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMFilterTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMFilterValue;
import com.valmeto.isp.interfaces.usermanagement.UserManagement;
import com.valmeto.isp.metadata.common.GroupRef;
import com.valmeto.isp.metadata.common.NodeAddress;
import com.valmeto.isp.metadata.common.OptionGroup;
import com.valmeto.isp.metadata.common.UserRef;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainNode;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObj;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjectLocate;
import com.valmeto.isp.metadata.domainconfigurationservice.Folder;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;
import com.valmeto.isp.metadata.domainconfigurationservice.NodeResource;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;
import com.valmeto.isp.metadata.domainservice.NodeConfig;
import com.valmeto.isp.metadata.licensing.License;
import com.valmeto.isp.optiondef.OptionUtility;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.DOMAIN;
import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.DOMAIN_NODE;
import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.FOLDER;
import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.GRID;
import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.LICENSE;
import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.SERVICE;
import static com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType.SERVICE_PROCESS;

/**
 * Keeps one domain's configuration in memory. Folders are addressed by canonical path ("/" is the
 * root, "/A/B" a subfolder) and a folder is named by its path wherever a call names an object;
 * every other object lives in one folder and its name is unique among objects of its type. Callers
 * get copies, and listeners get events after a change, outside the lock.
 */
public class DomainConfigurationServiceImpl implements DomainConfigurationServiceInternal {

    /**
     * This is also the key of the root folder. join, parent and lastName treat it specially, so
     * the root never gets a trailing-slash form.
     */
    private static final String ROOT = "/";
    /** The service types the domain knows: one a line, followed by its authentication modes. */
    private static final String SERVICE_TYPES = "ServiceTypes.txt";

    /**
     * This is compared with service names and with ServiceRef domain names, and it is the only key
     * under which DOMAIN permissions are looked up.
     */
    private final String domainName;
    private final UserManagement userManagement;
    /**
     * Guards folders, objects, permissions and adminConsoles. A ReentrantLock is used so that
     * broadcast can ask isHeldByCurrentThread.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * A copy-on-write list lets broadcast iterate without the lock while listeners are added or
     * removed; each loop sees a snapshot.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Sorted by path, so listings come out in path order, e.g. "/", "/A", "/A/B", "/B". getFolder
     * takes the name and parent path from the key, not from the stored Folder.
     */
    private final Map<String, Folder> folders = new TreeMap<>();
    /**
     * Per type, a map from object name to the stored object. It is created lazily by
     * objects(type), and insertion order is kept for names and list.
     */
    private final Map<DomainObjType, Map<String, DomainObj>> objects = new EnumMap<>(DomainObjType.class);
    /**
     * Per type, a map from key to the set of UserRef and GroupRef recipients. The key is a folder
     * path for folders and an object name otherwise (see target). Membership relies on the
     * recipients' equals and hashCode.
     */
    private final Map<DomainObjType, Map<String, Set<Object>>> permissions = new EnumMap<>(DomainObjType.class);
    /**
     * Keyed by node name. It is written only by addOrUpdateAdminConsole and
     * removeAdminConsoleProcess.
     */
    private final Map<String, NodeConfig> adminConsoles = new LinkedHashMap<>();
    /**
     * The whole map is replaced by init and disableService and read without the lock by
     * serviceType. volatile makes the new map visible to every thread; it is empty before init.
     */
    private volatile Map<String, List<String>> serviceTypes = Map.of();

    /**
     * The body handed to locked(). The type parameter E lets locked rethrow just the checked
     * exception the lambda throws, or nothing when it throws none.
     */
    private interface Work<T, E extends Exception> {
        T run() throws E;
    }

    /**
     * The edit that change() applies to a working copy of the stored object.
     */
    private interface Change<T> {
        void apply(T obj) throws ISPException;
    }

    /**
     * Nothing is loaded here; init must run before service types or folders can be used.
     */
    public DomainConfigurationServiceImpl(String domainName, UserManagement userManagement) {
        this.domainName = domainName;
        this.userManagement = userManagement;
    }

    // Lifecycle and listeners

    @Override
    public void init() throws ISPException {
        // Types are loaded before the root folder is made, so a load failure leaves the root
        // missing. putIfAbsent means a second init keeps the existing root and all that hangs
        // below it.
        serviceTypes = loadServiceTypes();
        locked(() -> folders.putIfAbsent(ROOT, new Folder("")));
    }

    @Override
    public void disableService() {
        // Stored objects are kept. Until init runs again, every service-type check fails, so
        // createService, addService, updateService and getSupportedAuthenticationModes throw not
        // found. With the listeners cleared, later changes notify no one.
        serviceTypes = Map.of();
        listeners.clear();
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Each non-blank line gives a type name and then its modes. For example, "ReportingService
     * ModeA ModeB" maps ReportingService to [ModeA, ModeB], and a bare "X" maps X to an empty
     * list. A type named twice keeps its later line.
     */
    private static Map<String, List<String>> loadServiceTypes() throws ISPException {
        // A relative resource name is resolved against this class's package.
        try (InputStream in = DomainConfigurationServiceImpl.class.getResourceAsStream(SERVICE_TYPES)) {
            if (in == null) {
                // A missing resource is turned into an IOException, so the single catch below maps
                // it to PLUGINS_LOAD_FAILURE as well.
                throw new IOException(SERVICE_TYPES);
            }
            Map<String, List<String>> types = new LinkedHashMap<>();
            // "\\R" splits on any line break, so files with CRLF or LF both parse.
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                String[] words = line.trim().split("\\s+");
                // A blank or whitespace-only line trims to "", which splits to [""], so it is
                // skipped here.
                if (!words[0].isEmpty()) {
                    types.put(words[0], List.of(words).subList(1, words.length));
                }
            }
            return types;
        } catch (IOException e) {
            throw new DomainConfigurationServiceException(e, DcsMsg.PLUGINS_LOAD_FAILURE);
        }
    }

    /**
     * Runs the body with the lock held and always releases it in finally, even when the body
     * throws.
     */
    private <T, E extends Exception> T locked(Work<T, E> work) throws E {
        lock.lock();
        try {
            return work.run();
        } finally {
            lock.unlock();
        }
    }

    private void broadcast(String action, Object object) throws ISPException {
        // Callers build the event object inside locked() and broadcast after it returns. A
        // listener exception reaches the caller after the change is already stored, and the
        // remaining listeners are then skipped.
        if (lock.isHeldByCurrentThread()) {
            throw new DomainConfigurationServiceException(DcsMsg.UNABLE_TO_BROADCAST_THREAD_HOLDS_LOCK);
        }
        for (Listener listener : listeners) {
            listener.onEvent(action, object);
        }
    }

    // Folders

    @Override
    public List<String> listFolders() {
        return listDomainFolders();
    }

    @Override
    public List<String> listDomainFolders() {
        return locked(() -> new ArrayList<>(folders.keySet()));
    }

    @Override
    public Folder getFolder(String path) throws ObjectNotFoundException {
        // The stored folder is copied, then named from its path. For example, "/A/B" gives name
        // "B" and folderPath "/A"; the root gives name "" and folderPath null. A missing path
        // throws ObjectNotFoundException.
        return locked(() -> {
            Folder folder = copy(folder(path));
            folder.setName(lastName(path));
            folder.setFolderPath(parent(path));
            return folder;
        });
    }

    @Override
    public void addFolder(Folder parFolder, String path) throws ISPException {
        locked(() -> {
            // Checks that the parent path exists. The new key is built from it, e.g. "/" and
            // "Sales" give "/Sales", and "/Sales" and "East" give "/Sales/East".
            folder(path);
            String newPath = join(path, parFolder.getName());
            if (folders.containsKey(newPath)) {
                throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type, newPath, FOLDER);
            }
            // A copy is stored, so later changes to the caller's Folder do not reach the store.
            return folders.put(newPath, copy(parFolder));
        });
    }

    @Override
    public void updateFolder(Folder newFolder, String oldFolderPath) throws ISPException {
        locked(() -> {
            folder(oldFolderPath);
            // The root keeps its path whatever name is given. Any other folder is renamed within
            // its parent through move, e.g. "/A/B" with name "C" becomes "/A/C", carrying its
            // subfolders, their permission entries and the folder paths of the objects inside.
            String newPath = oldFolderPath.equals(ROOT) ? ROOT : join(parent(oldFolderPath), newFolder.getName());
            if (!newPath.equals(oldFolderPath)) {
                move(FOLDER, oldFolderPath, newFolder.getName(), parent(oldFolderPath));
            }
            // Looked up again by the new key, because move has rekeyed the folder. Only the name
            // and the description are taken from newFolder.
            folder(newPath).setDescription(newFolder.getDescription());
            return null;
        });
    }

    @Override
    public void removeFolder(String path) throws ISPException {
        locked(() -> {
            // The existence check comes before the root check, so an unknown path reports not
            // found rather than an illegal argument.
            folder(path);
            if (path.equals(ROOT)) {
                throw illegal(path);
            }
            // A folder counts as holding objects only through objects whose folder path equals it
            // exactly; deeper contents show up as subfolders on the next check.
            boolean holdsObjects = objects.values().stream()
                    .anyMatch(map -> map.values().stream().anyMatch(o -> path.equals(o.getFolderPath())));
            if (holdsObjects || !subfolders(path).isEmpty()) {
                throw new FolderNotEmptyException(DcsMsg.FOLDER_NOT_EMPTY_path, path);
            }
            // The folder's own permission entry goes with it. Objects' entries are keyed by name
            // and are not affected.
            perms(FOLDER).remove(path);
            return folders.remove(path);
        });
    }

    @Override
    public void moveObj(DomainObjTypeWrapper objToMoveType, String oldName, String newFolderPath) throws ISPException {
        // For folders, oldName is the full path and only its last part is kept, so moving "/A/B"
        // into "/C" gives "/C/B". Other objects keep their name.
        String name = objToMoveType.getType() == FOLDER ? lastName(oldName) : oldName;
        locked(() -> move(objToMoveType.getType(), oldName, name, newFolderPath));
    }

    @Override
    public void moveObjWithName(DomainObjTypeWrapper objToMoveType, String newObjName, String newFolderPath)
            throws ISPException {
        // For a folder, the wrapper's name must be the folder's current path, because move looks
        // the source folder up by path.
        locked(() -> move(objToMoveType.getType(), objToMoveType.getName(), newObjName, newFolderPath));
    }

    /** Moves the object (a folder: the folder at that path, with all it holds) to the folder, under the new name. */
    private Void move(DomainObjType type, String name, String newName, String folderPath) throws ISPException {
        // The destination folder must exist whatever the type.
        folder(folderPath);
        if (type != FOLDER) {
            DomainObj obj = find(type, name);
            // Moving an object onto its own folder under its own name is rejected, not treated as
            // a no-op.
            if (folderPath.equals(obj.getFolderPath()) && name.equals(newName)) {
                throw new DomainConfigurationServiceException(DcsMsg.MOVE_FOLDER_PATH_SAME, folderPath);
            }
            // A collision is checked only when the name changes, since the object itself holds the
            // old name.
            if (!name.equals(newName) && objects(type).containsKey(newName)) {
                throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type, newName, type);
            }
            objects(type).remove(name);
            obj.setName(newName);
            obj.setFolderPath(folderPath);
            objects(type).put(newName, obj);
            // The object's permission entry follows it to the new name.
            rekey(perms(type), name, newName);
            return null;
        }
        folder(name);
        String newPath = join(folderPath, newName);
        // The root check comes after the lookup, which always succeeds for "/".
        if (name.equals(ROOT)) {
            throw new DomainConfigurationServiceException(DcsMsg.CANNOT_MOVE_ROOT_FOLDER);
        }
        // This catches moving "/A/B" into "/A" under the name "B".
        if (newPath.equals(name)) {
            throw new DomainConfigurationServiceException(DcsMsg.MOVE_FOLDER_PATH_SAME, folderPath);
        }
        // The destination may not be the folder itself or lie below it. For example, moving "/A"
        // into "/A/B" would make "/A" its own ancestor.
        if (under(folderPath, name)) {
            throw new DomainConfigurationServiceException(DcsMsg.CANNOT_MOVE_TO_SUBFOLDER);
        }
        if (folders.containsKey(newPath)) {
            throw new DomainConfigurationServiceException(DcsMsg.CANNOT_MOVE_EXIST_FOLDER_folder, newName);
        }
        // Every key at or under the source is rewritten by prefix. Moving "/A" to "/C/A" turns
        // "/A/B" into "/C/A/B" and leaves "/AB" alone, because under needs "/A/" as the prefix.
        rekey(folders, name, newPath);
        rekey(perms(FOLDER), name, newPath);
        // Objects in the moved folder or any folder below it get the rewritten folder path; all
        // others keep theirs.
        for (Map<String, DomainObj> map : objects.values()) {
            map.values().forEach(o -> o.setFolderPath(moved(o.getFolderPath(), name, newPath)));
        }
        return null;
    }

    @Override
    public List<String> listFolderObjectNames(String path, DomainObjTypeWrapper objectWrapper, boolean folderRequired)
            throws ISPException {
        // A null wrapper is rejected before the lock is taken.
        if (objectWrapper == null) {
            throw illegal("objectWrapper");
        }
        return locked(() -> {
            List<String> names = new ArrayList<>();
            // A missing folder gives an empty list when folderRequired is false. When it is true,
            // folder() below throws not found.
            if (!folders.containsKey(path) && !folderRequired) {
                return names;
            }
            folder(path);
            if (objectWrapper.getType() == FOLDER) {
                // Only direct subfolders are listed, by their last name, e.g. "East" for
                // "/Sales/East".
                subfolders(path).forEach(p -> names.add(lastName(p)));
            } else {
                // Only objects whose folder path equals this path are listed; objects in deeper
                // folders are left out.
                objects(objectWrapper.getType()).values().stream().filter(o -> path.equals(o.getFolderPath()))
                        .forEach(o -> names.add(o.getName()));
            }
            return names;
        });
    }

    @Override
    public DomainObjectLocate listDomainFolderTree() {
        return locked(() -> tree(ROOT));
    }

    /**
     * Recurses once per folder level. Subfolders come first in path order, then objects by type in
     * enum declaration order, and within a type in insertion order. The root entry is named "".
     */
    private DomainObjectLocate tree(String path) {
        DomainObjectLocate locate = new DomainObjectLocate(lastName(path), path, FOLDER);
        subfolders(path).forEach(p -> locate.getChildren().add(tree(p)));
        objects.forEach((type, map) -> map.values().stream().filter(o -> path.equals(o.getFolderPath()))
                .forEach(o -> locate.getChildren().add(new DomainObjectLocate(o.getName(), path, type))));
        return locate;
    }

    @Override
    public String getObjectFolderPath(String name, DomainObjTypeWrapper objType) throws ObjectNotFoundException {
        if (objType == null) {
            throw illegal("objType");
        }
        return locked(() -> {
            // For a folder, name is its path and the answer is its parent path, which is null for
            // "/".
            if (objType.getType() == FOLDER) {
                folder(name);
                return parent(name);
            }
            return find(objType.getType(), name).getFolderPath();
        });
    }

    // Nodes

    @Override
    public void addDomainNode(DomainNode node, String path) throws ISPException {
        // The node is stored in the given folder, whatever folder path the node carries. The copy
        // for listeners is made inside the lock and sent after it is released.
        broadcast(NODE_ADDED_EVENT_ACTION, locked(() -> copy(store(DOMAIN_NODE, node, path))));
    }

    @Override
    public void removeDomainNode(String name) throws ISPException {
        // The node's permission entry is removed with it. Listeners get the removed object itself,
        // which is no longer in the store.
        broadcast(NODE_REMOVED_EVENT_ACTION, locked(() -> remove(DOMAIN_NODE, name)));
    }

    @Override
    public DomainNode getDomainNode(String name) throws ObjectNotFoundException {
        return locked(() -> copy(find(DOMAIN_NODE, name)));
    }

    @Override
    public List<String> listDomainNodeNames() {
        return names(DOMAIN_NODE);
    }

    @Override
    public List<DomainNode> listDomainNodes() {
        return list(DOMAIN_NODE);
    }

    @Override
    public List<DomainNode> listGatewayDomainNodes() {
        // list returns copies, so filtering them leaves the stored nodes untouched.
        List<DomainNode> nodes = list(DOMAIN_NODE);
        nodes.removeIf(node -> !node.isGateway());
        return nodes;
    }

    @Override
    public void addNodeResources(String nodeName, List<NodeResource> resources) throws ISPException {
        // Duplicates are judged by NodeResourceComparator, including a resource added earlier in
        // the same list. One duplicate aborts the whole call, and the stored node stays as it was,
        // because change works on a copy.
        this.<DomainNode>change(DOMAIN_NODE, nodeName, NODE_RESOURCE_UPDATED_EVENT_ACTION, node -> {
            for (NodeResource resource : resources) {
                if (indexOf(node.getResources(), resource, NodeResourceComparator.COMPARATOR) != -1) {
                    throw new DuplicateEntryException(DcsMsg.NODE_RESOURCE_EXIST_name_type_nodename,
                            resource.getName(), resource.getType(), nodeName);
                }
                node.getResources().add(copy(resource));
            }
        });
    }

    @Override
    public void removeNodeResources(String nodeName, List<NodeResource> resources) throws ISPException {
        // Each resource must match one on the node. One miss discards all removals in the call.
        this.<DomainNode>change(DOMAIN_NODE, nodeName, NODE_RESOURCE_UPDATED_EVENT_ACTION, node -> {
            for (NodeResource resource : resources) {
                node.getResources().remove(resourceIndex(node, resource));
            }
        });
    }

    @Override
    public void updateNodeResources(String nodeName, List<NodeResource> nodeResources) throws ISPException {
        // Each resource replaces its match at the same index, so the order of the node's resources
        // is kept.
        this.<DomainNode>change(DOMAIN_NODE, nodeName, NODE_RESOURCE_UPDATED_EVENT_ACTION, node -> {
            for (NodeResource resource : nodeResources) {
                node.getResources().set(resourceIndex(node, resource), copy(resource));
            }
        });
    }

    private static int resourceIndex(DomainNode node, NodeResource resource) throws ObjectNotFoundException {
        int index = indexOf(node.getResources(), resource, NodeResourceComparator.COMPARATOR);
        if (index == -1) {
            throw new ObjectNotFoundException(DcsMsg.NODE_RESOURCE_NOT_FOUND_name_type_nodename,
                    resource.getName(), resource.getType(), node.getName());
        }
        return index;
    }

    @Override
    public void updateNodeOptionGroup(String nodeName, OptionGroup optionGroup) throws ISPException {
        // mustExist is true here, so a group name the node does not have throws instead of being
        // added.
        this.<DomainNode>change(DOMAIN_NODE, nodeName, NODE_UPDATED_EVENT_ACTION,
                node -> setOptionGroup(node, copy(optionGroup), true));
    }

    /**
     * Replaces the node's group of that name, as the option facades do; the resource provision
     * thresholds live in the node's general options, every other group in its node options.
     */
    private static void setOptionGroup(DomainNode node, OptionGroup group, boolean mustExist)
            throws ObjectNotFoundException {
        // The group is looked up by name in only one of the node's two lists. The resource
        // provision threshold group goes to the general options, every other group to the node
        // options.
        List<OptionGroup> groups = ResourceProvisionThresholdOptionGroupFacade.OPTION_GROUP_NAME.equals(group.getName())
                ? node.getOptions() : node.getNodeOptions();
        int index = OptionUtility.findOptionGroup(groups, group.getName());
        if (index != -1) {
            groups.remove(index);
        } else if (mustExist) {
            throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_type, group.getName(), "OptionGroup");
        }
        // An existing group is removed and the new one appended, so a replaced group moves to the
        // end of its list.
        groups.add(group);
    }

    @Override
    public void updateNodeDescription(String nodeName, String description) throws ISPException {
        this.<DomainNode>change(DOMAIN_NODE, nodeName, NODE_UPDATED_EVENT_ACTION,
                node -> node.setDescription(description));
    }

    @Override
    public void registerDomainNode(DomainNode node, NodeAddress address, String logService, String logLevel,
            boolean gateway, List<OptionGroup> optGroup, List<NodeResource> nodeResource,
            List<NodeResource> gateResource, String password, boolean notifyConsole) throws ISPException {
        // An existing node of that name is reconfigured on the stored object itself. A new node is
        // stored in its own folder path, or in the root when that is null.
        DomainNode registered = locked(() -> {
            DomainNode stored = objects(DOMAIN_NODE).containsKey(node.getName()) ? find(DOMAIN_NODE, node.getName())
                    : store(DOMAIN_NODE, node, Objects.requireNonNullElse(node.getFolderPath(), ROOT));
            configure(stored, address, logService, logLevel, gateway, optGroup, nodeResource, gateResource);
            return copy(stored);
        });
        // With notifyConsole false the node is stored without any event. NODE_ADDED is sent even
        // when an existing node was reconfigured.
        if (notifyConsole) {
            broadcast(NODE_ADDED_EVENT_ACTION, registered);
        }
    }

    @Override
    public void associateNode(DomainNode node, NodeAddress address, String logService, String logLevel,
            boolean gateway, List<OptionGroup> optGroup, List<NodeResource> nodeResource,
            List<NodeResource> gateResource, String password) throws ISPException {
        // Unlike registerDomainNode, this needs at least one option group and a node that already
        // exists, since change looks it up by name.
        if (optGroup == null || optGroup.isEmpty()) {
            throw new DomainConfigurationServiceException(DcsMsg.DOMAIN_NODE_ASSOCIATE_NO_OPTION_GROUPS);
        }
        this.<DomainNode>change(DOMAIN_NODE, node.getName(), NODE_UPDATED_EVENT_ACTION, stored ->
                configure(stored, address, logService, logLevel, gateway, optGroup, nodeResource, gateResource));
    }

    /**
     * The address, log directory and gateway flag are always overwritten, null values included.
     * Option groups and resources are merged by name and by comparator.
     */
    private static void configure(DomainNode node, NodeAddress address, String logService, String logLevel,
            boolean gateway, List<OptionGroup> optGroup, List<NodeResource> nodeResource,
            List<NodeResource> gateResource) throws ObjectNotFoundException {
        node.setAddress(address);
        node.setLogServiceDirectory(logService);
        node.setGateway(gateway);
        // With mustExist false, a group not yet on the node is appended instead of throwing.
        for (OptionGroup group : optGroup == null ? List.<OptionGroup>of() : optGroup) {
            setOptionGroup(node, copy(group), false);
        }
        // A null logLevel leaves the error severity as it was.
        if (logLevel != null) {
            int index = OptionUtility.findOptionGroup(node.getNodeOptions(), NodeOptionGroupFacade.OPTION_GROUP_NAME);
            if (index == -1) {
                NodeOptionGroupFacade.setNodeOptionGroup(node, NodeOptionGroupFacade.createOptionGroup());
                // The code takes the group just set to be the last entry of the node options.
                index = node.getNodeOptions().size() - 1;
            }
            new NodeOptionGroupFacade(node.getNodeOptions().get(index)).setErrorSeverityLevel(logLevel);
        }
        // Arrays.asList accepts the null that stands for "no gateway resources", which List.of
        // would reject. Gateway resources are applied only when gateway is true.
        for (List<NodeResource> resources : Arrays.asList(nodeResource, gateway ? gateResource : null)) {
            for (NodeResource resource : resources == null ? List.<NodeResource>of() : resources) {
                int index = indexOf(node.getResources(), resource, NodeResourceComparator.COMPARATOR);
                // A matching resource is replaced and moves to the end. For example, resources
                // [r1, r2] given r1 again become [r2, r1].
                if (index != -1) {
                    node.getResources().remove(index);
                }
                node.getResources().add(copy(resource));
            }
        }
    }

    @Override
    public void unassociateDomainNode(DomainNode node) throws ISPException {
        unassociateDomainNode(node.getName());
    }

    @Override
    public void unassociateDomainNode(String nodeName) throws ISPException {
        // Only the address is cleared; the node stays stored with its options and resources.
        this.<DomainNode>change(DOMAIN_NODE, nodeName, NODE_UPDATED_EVENT_ACTION, node -> node.setAddress(null));
    }

    @Override
    public void setupLogService(DomainNode domainNode, String logDir) throws ISPException {
        // Only the name of domainNode is used; the node is found again in the store.
        this.<DomainNode>change(DOMAIN_NODE, domainNode.getName(), NODE_UPDATED_EVENT_ACTION,
                node -> node.setLogServiceDirectory(logDir));
    }

    @Override
    public void removeLogService(DomainNode domainNode) throws ISPException {
        // A null directory is how the log service is removed.
        setupLogService(domainNode, null);
    }

    @Override
    public void updateDomainNode(DomainNode newDomainNode) throws ISPException {
        // replace keeps the stored folder path and returns the previous object. That is compared
        // below so a change of the gateway flag can be reported.
        DomainNode old = locked(() -> replace(DOMAIN_NODE, newDomainNode));
        DomainNode updated = getDomainNode(newDomainNode.getName());
        broadcast(NODE_UPDATED_EVENT_ACTION, updated);
        // A flag going from true to false, or back, sends GATEWAY_UPDATED after NODE_UPDATED;
        // otherwise only NODE_UPDATED is sent.
        if (old.isGateway() != updated.isGateway()) {
            broadcast(GATEWAY_UPDATED_EVENT_ACTION, updated);
        }
    }

    // Grids

    @Override
    public void addGrid(Grid grid, String path) throws ISPException {
        // Grids are stored without any event.
        locked(() -> store(GRID, grid, path));
    }

    @Override
    public void removeGrid(String gridName) throws ISPException {
        locked(() -> {
            find(GRID, gridName);
            // A grid named by any service's grid name cannot be removed.
            if (assigned(ApplicationService::getGridName, gridName)) {
                throw new DomainConfigurationServiceException(DcsMsg.DOMAIN_CONFIG_CANNOT_REMOVE_GRID_IN_USE, gridName);
            }
            return remove(GRID, gridName);
        });
    }

    /** Whether a service is assigned the object of that name through the field. */
    private boolean assigned(Function<ApplicationService, String> field, String name) {
        // A service whose field is null never matches, because name.equals(null) is false.
        return objects(SERVICE).values().stream().anyMatch(s -> name.equals(field.apply((ApplicationService) s)));
    }

    @Override
    public void updateGrid(Grid newGrid) throws ISPException {
        // The update keeps the stored folder path and sends no event.
        locked(() -> replace(GRID, newGrid));
    }

    @Override
    public Grid getGrid(String gridName) throws ObjectNotFoundException {
        return locked(() -> copy(find(GRID, gridName)));
    }

    @Override
    public List<String> listGridNames() {
        return names(GRID);
    }

    // Licenses

    @Override
    public void addLicense(License license, String folderPath) throws ISPException {
        // The license is stored in persistence form. Listeners get a copy converted back to
        // readable form.
        broadcast(LICENSE_ADDED_EVENT_ACTION, locked(() -> readable(store(LICENSE, persistable(license), folderPath))));
    }

    @Override
    public void removeLicense(String name) throws ISPException {
        License removed = locked(() -> {
            find(LICENSE, name);
            // A license named by any service's license name cannot be removed.
            if (assigned(ApplicationService::getLicenseName, name)) {
                throw new DomainConfigurationServiceException(DcsMsg.CANNOT_REMOVE_ASSIGNED_LICENSE_name, name);
            }
            // The removed stored object is converted on a copy before it goes to listeners.
            return readable(remove(LICENSE, name));
        });
        broadcast(LICENSE_REMOVED_EVENT_ACTION, removed);
    }

    @Override
    public void updateLicense(License newLicense) throws ISPException {
        // The event carries the license as read back from the store, in readable form.
        locked(() -> replace(LICENSE, persistable(newLicense)));
        broadcast(LICENSE_UPDATED_EVENT_ACTION, getLicenseLocate(newLicense.getName()).getLicense());
    }

    @Override
    public List<LicenseLocate> listLicenses() {
        return locked(() -> {
            List<LicenseLocate> locates = new ArrayList<>();
            objects(LICENSE).values().forEach(license -> locates.add(locate(license)));
            return locates;
        });
    }

    @Override
    public LicenseLocate getLicenseLocate(String name) throws ObjectNotFoundException {
        return locked(() -> locate(find(LICENSE, name)));
    }

    /**
     * Each locate pairs a readable copy with the stored folder path.
     */
    private static LicenseLocate locate(DomainObj stored) {
        return new LicenseLocate(readable(stored), stored.getFolderPath());
    }

    /** A long description is kept in persistence format, on a clone: the caller's license is not changed. */
    private static License persistable(License license) {
        // Only a non-null description over the maximum length is converted; any other license is
        // stored as given, and store copies it.
        return license.getDescription() != null && LicenseDataOverflowUtility.isLicenseDescriptionExceededMaxLength(license)
                ? LicenseDataOverflowUtility.convertLicenseToPersistenceFormat(license, true) : license;
    }

    /**
     * The stored object is copied first, so converting an overflowed description never changes
     * what is stored.
     */
    private static License readable(DomainObj stored) {
        License license = (License) copy(stored);
        if (license.getDescription() != null && LicenseDataOverflowUtility.isLicenseDescriptionHasOverflown(license)) {
            LicenseDataOverflowUtility.convertLicenseToReadableFormat(license);
        }
        return license;
    }

    // Services

    private List<String> serviceType(String serviceType) throws ObjectNotFoundException {
        // Reads the volatile table without the lock. Before init or after disableService every
        // type is unknown.
        List<String> modes = serviceTypes.get(serviceType);
        if (modes == null) {
            throw new ObjectNotFoundException(DcsMsg.PLUGIN_SERVICETYPE_DNE_servicetype, serviceType);
        }
        return modes;
    }

    @Override
    public ApplicationService createService(String name) throws ObjectNotFoundException {
        // The argument is a type name. The returned service has that type but is not stored until
        // addService.
        serviceType(name);
        ApplicationService service = new ApplicationService(null);
        service.setServiceType(name);
        return service;
    }

    @Override
    public Process createServiceProcess(String name) throws ObjectNotFoundException {
        // The type is only checked; the Process returned carries nothing from it.
        serviceType(name);
        return new Process();
    }

    @Override
    public ServiceRef createServiceRef(String name) throws ObjectNotFoundException {
        // The reference is bound to this domain and type. addServiceReference later accepts it
        // only if it names a stored service of this domain.
        serviceType(name);
        ServiceRef serviceRef = new ServiceRef();
        serviceRef.setDomainName(domainName);
        serviceRef.setServiceRefType(name);
        return serviceRef;
    }

    @Override
    public void addService(ApplicationService service, String managedNodeName) throws ISPException {
        // A service may not take the domain's name. This check and the type check run before the
        // lock is taken.
        if (domainName.equals(service.getName())) {
            throw new DomainConfigurationServiceException(DcsMsg.SERVICE_NAME_EQUALS_DOMAIN_NAME, domainName);
        }
        serviceType(service.getServiceType());
        broadcast(SERVICE_ADDED_EVENT_ACTION, locked(() -> {
            ApplicationService added = copy(service);
            // A managed node must exist. A process for it is added unless the service already has
            // one for that node by ProcessComparator.
            if (managedNodeName != null) {
                find(DOMAIN_NODE, managedNodeName);
                if (processIndex(added, managedNodeName) == -1) {
                    added.getProcesses().add(process(managedNodeName));
                }
            }
            // A service without a folder path goes to the root. The stored object is a further
            // copy, and listeners get another copy of it.
            return copy(store(SERVICE, added, Objects.requireNonNullElse(added.getFolderPath(), ROOT)));
        }));
    }

    @Override
    public boolean addOrUpdateAdminConsole(NodeConfig adminConsoleNode) throws ISPException {
        return locked(() -> {
            // The console's node must be a stored domain node. The result is true when the entry
            // is new and false when an earlier one was replaced.
            find(DOMAIN_NODE, adminConsoleNode.getNodeName());
            return adminConsoles.put(adminConsoleNode.getNodeName(), copy(adminConsoleNode)) == null;
        });
    }

    @Override
    public void removeAdminConsoleProcess(String processName) throws ISPException {
        locked(() -> {
            // The process name is the node name under which addOrUpdateAdminConsole stored the
            // entry.
            if (adminConsoles.remove(processName) == null) {
                throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_type, processName, SERVICE_PROCESS);
            }
            return null;
        });
    }

    @Override
    public void removeService(String name) throws ISPException {
        // The service's permission entry is dropped with it, and listeners get the removed object.
        broadcast(SERVICE_REMOVED_EVENT_ACTION, locked(() -> remove(SERVICE, name)));
    }

    @Override
    public void updateService(ApplicationService service) throws ISPException {
        // The type is checked before the lock. replace keeps the stored folder path.
        serviceType(service.getServiceType());
        locked(() -> replace(SERVICE, service));
        broadcast(SERVICE_UPDATED_EVENT_ACTION, getService(service.getName()));
    }

    @Override
    public ApplicationService getService(String serviceName) throws ObjectNotFoundException {
        return locked(() -> copy(find(SERVICE, serviceName)));
    }

    @Override
    public List<String> listServiceNamesAssociated(String serviceName) {
        // An unknown service gives an empty list rather than an exception. The names come from the
        // service's references.
        return locked(() -> {
            List<String> names = new ArrayList<>();
            ApplicationService service = (ApplicationService) objects(SERVICE).get(serviceName);
            if (service != null) {
                service.getServiceRefs().forEach(serviceRef -> names.add(serviceRef.getServiceName()));
            }
            return names;
        });
    }

    @Override
    public void addServiceProcesses(String serviceName, List<Process> processes) throws ISPException {
        // Each process's node must exist, and a service may have at most one process per node,
        // duplicates in the list itself included. Any failure leaves the stored service unchanged.
        this.<ApplicationService>change(SERVICE, serviceName, SERVICE_UPDATED_EVENT_ACTION, service -> {
            for (Process process : processes) {
                find(DOMAIN_NODE, process.getNode());
                if (processIndex(service, process.getNode()) != -1) {
                    throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type, process.getNode(), SERVICE_PROCESS);
                }
                service.getProcesses().add(copy(process));
            }
        });
    }

    @Override
    public void removeServiceProcesses(String serviceName, List<String> processNames) throws ISPException {
        // Processes are named by their node. One unknown name discards the whole removal.
        this.<ApplicationService>change(SERVICE, serviceName, SERVICE_UPDATED_EVENT_ACTION, service -> {
            for (String processName : processNames) {
                service.getProcesses().remove(requireProcess(service, processName));
            }
        });
    }

    @Override
    public void updateServiceProcess(String serviceName, Process process) throws ISPException {
        // The process with the same node is replaced in place.
        this.<ApplicationService>change(SERVICE, serviceName, SERVICE_UPDATED_EVENT_ACTION,
                service -> service.getProcesses().set(requireProcess(service, process.getNode()), copy(process)));
    }

    @Override
    public List<Process> listServiceProcesses(String serviceName) throws ObjectNotFoundException {
        // The processes come from a copy of the service, so the caller may change the list freely.
        return getService(serviceName).getProcesses();
    }

    /**
     * Builds a process that has only its node set. It is used as a probe for ProcessComparator and
     * as the process addService adds.
     */
    private static Process process(String nodeName) {
        Process process = new Process();
        process.setNode(nodeName);
        return process;
    }

    private static int processIndex(ApplicationService service, String nodeName) {
        return indexOf(service.getProcesses(), process(nodeName), ProcessComparator.COMPARATOR);
    }

    private static int requireProcess(ApplicationService service, String nodeName) throws ObjectNotFoundException {
        int index = processIndex(service, nodeName);
        if (index == -1) {
            throw new ObjectNotFoundException(DcsMsg.SERVICE_PROCESS_NE, service.getName(), nodeName);
        }
        return index;
    }

    @Override
    public void addServiceReference(String serviceName, ServiceRef serviceRef) throws ISPException {
        this.<ApplicationService>change(SERVICE, serviceName, SERVICE_UPDATED_EVENT_ACTION, service -> {
            // Only a service of this domain can be referenced. Its stored type is compared with
            // the reference type ignoring case, so a reference to another domain or a type
            // mismatch both give not found.
            ApplicationService referenced = domainName.equals(serviceRef.getDomainName())
                    ? (ApplicationService) objects(SERVICE).get(serviceRef.getServiceName()) : null;
            if (referenced == null || !referenced.getServiceType().equalsIgnoreCase(serviceRef.getServiceRefType())) {
                throw new ObjectNotFoundException(DcsMsg.DEPENDENT_SERVICE_name_type_NOT_FOUND_domain,
                        serviceRef.getServiceName(), serviceRef.getServiceRefType(), serviceRef.getDomainName());
            }
            // Duplicates are judged by ServiceRefComparator against the references already held.
            if (indexOf(service.getServiceRefs(), serviceRef, ServiceRefComparator.COMPARATOR) != -1) {
                throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type, serviceRef.getServiceName(),
                        serviceRef.getServiceRefType());
            }
            service.getServiceRefs().add(copy(serviceRef));
        });
    }

    @Override
    public void removeServiceReference(String serviceName, ServiceRef serviceRef) throws ISPException {
        this.<ApplicationService>change(SERVICE, serviceName, SERVICE_UPDATED_EVENT_ACTION, service -> {
            int index = indexOf(service.getServiceRefs(), serviceRef, ServiceRefComparator.COMPARATOR);
            if (index == -1) {
                throw new ObjectNotFoundException(DcsMsg.SERVICE_REFERENCE_NE, serviceName, serviceRef.getServiceName());
            }
            service.getServiceRefs().remove(index);
        });
    }

    @Override
    public List<ServiceRef> getServiceReference(String serviceName, ServiceRef serviceRef) throws ObjectNotFoundException {
        // The references come from a copy, so filtering them does not touch the store. No match
        // gives an empty list, but the service must exist.
        List<ServiceRef> matching = listServiceReferences(serviceName);
        matching.removeIf(candidate -> ServiceRefComparator.COMPARATOR.compare(candidate, serviceRef) != 0);
        return matching;
    }

    @Override
    public List<ServiceRef> listServiceReferences(String serviceName) throws ObjectNotFoundException {
        return getService(serviceName).getServiceRefs();
    }

    @Override
    public List<String> listServiceNames() {
        return names(SERVICE);
    }

    @Override
    public List<String> listServiceNames(String domainName) throws DomainConfigurationServiceException {
        // Any other domain name is reported as a missing DOMAIN object.
        if (!this.domainName.equals(domainName)) {
            throw new DomainConfigurationServiceException(DcsMsg.DOMAIN_OBJECT_NE_name_type, domainName, DOMAIN);
        }
        return listServiceNames();
    }

    @Override
    public List<ApplicationService> listServices() {
        return list(SERVICE);
    }

    @Override
    public String getServiceType(String serviceName) throws ObjectNotFoundException {
        return getService(serviceName).getServiceType();
    }

    @Override
    public List<String> getSupportedAuthenticationModes(String serviceName) throws ObjectNotFoundException {
        // Modes come from the current type table, so this throws not found after disableService
        // even for a stored service. The list is copied because the table's lists are
        // unmodifiable.
        return new ArrayList<>(serviceType(getServiceType(serviceName)));
    }

    @Override
    public DomainObjTypeWrapper getObjectType(String serviceName, String nodeName) throws ObjectNotFoundException {
        // The service must exist and have a process on that node. The wrapper is named by the
        // node.
        return locked(() -> {
            requireProcess(find(SERVICE, serviceName), nodeName);
            return new DomainObjTypeWrapper(SERVICE_PROCESS, nodeName);
        });
    }

    // Permissions

    @Override
    public void assignUsersPermissionOnObject(List<UserRef> users, String objectName, String folder,
            DomainObjTypeWrapper objectType) throws ISPException {
        // true grants to every recipient in the list.
        permit(users, objectName, folder, objectType, true);
    }

    @Override
    public void removeUsersPermissionOnObject(List<UserRef> users, String objectName, String path,
            DomainObjTypeWrapper objectType) throws ISPException {
        // false revokes from every recipient in the list.
        permit(users, objectName, path, objectType, false);
    }

    @Override
    public void setUsersPermissionOnObject(List<UserRef> users, String objectName, String path,
            DomainObjTypeWrapper objectType) throws ISPException {
        // null toggles each recipient. For example, [u1, u2] with only u1 permitted leaves u2
        // permitted and u1 not.
        permit(users, objectName, path, objectType, null);
    }

    @Override
    public List<UserRef> listUsersWithPermissionOnObject(String objectName, String path, DomainObjTypeWrapper objectType)
            throws ISPException {
        // Only direct entries on the object itself are listed.
        return recipients(UserRef.class, objectName, path, objectType, false);
    }

    @Override
    public List<UserRef> listUsersWithInheritedPermissionOnObject(String objectName, String path,
            DomainObjTypeWrapper objectType) throws ISPException {
        // Only what comes from the domain and the enclosing folders is listed; the object's own
        // entry is not included.
        return recipients(UserRef.class, objectName, path, objectType, true);
    }

    @Override
    public List<DomainObjInfo> listDomainObjectsWithEffectivePermissionForUser(UserRef user) {
        // Effective adds permission inherited from the domain and folders, and through the user's
        // groups.
        return objectsPermitted(user, true);
    }

    @Override
    public List<DomainObjInfo> listDomainObjectsWithDirectPermissionForUser(UserRef user) {
        return objectsPermitted(user, false);
    }

    @Override
    public void assignGroupsPermissionOnObject(List<GroupRef> groups, String objectName, String folder,
            DomainObjTypeWrapper objectType) throws ISPException {
        permit(groups, objectName, folder, objectType, true);
    }

    @Override
    public void removeGroupsPermissionOnObject(List<GroupRef> groups, String objectName, String path,
            DomainObjTypeWrapper objectType) throws ISPException {
        permit(groups, objectName, path, objectType, false);
    }

    @Override
    public void setGroupsPermissionOnObject(List<GroupRef> groups, String objectName, String path,
            DomainObjTypeWrapper objectType) throws ISPException {
        permit(groups, objectName, path, objectType, null);
    }

    @Override
    public List<GroupRef> listGroupsWithPermissionOnObject(String objectName, String path,
            DomainObjTypeWrapper objectType) throws ISPException {
        return recipients(GroupRef.class, objectName, path, objectType, false);
    }

    @Override
    public List<GroupRef> listGroupsWithInheritedPermissionOnObject(String objectName, String path,
            DomainObjTypeWrapper objectType) throws ISPException {
        return recipients(GroupRef.class, objectName, path, objectType, true);
    }

    @Override
    public List<DomainObjInfo> listDomainObjectsWithEffectivePermissionForGroup(GroupRef group) {
        return objectsPermitted(group, true);
    }

    @Override
    public List<DomainObjInfo> listDomainObjectsWithDirectPermissionForGroup(GroupRef group) {
        return objectsPermitted(group, false);
    }

    @Override
    public boolean checkPermissionOnService(String serviceName) throws ISPException {
        return locked(() -> {
            find(SERVICE, serviceName);
            // The current user is taken from the user directory, and an effective check is made
            // against the service.
            return permitted(userManagement.getCurrentUser(), SERVICE, serviceName, true);
        });
    }

    /** The user's effective permission on the service, else the folder, else the domain that the resource names. */
    @Override
    public boolean authorize(String userName, AccessActionWrapper action, DomainConfigAccessObjectWrapper resource,
            String domainName) throws ISPException {
        // A null domain name counts as this domain. Any other name gives false instead of an
        // exception.
        if (domainName != null && !this.domainName.equals(domainName)) {
            return false;
        }
        // A service name wins over a folder path. For example, ("Reporting_1", "/Sales") checks
        // the service, (null, "/Sales") checks the folder, and (null, null) checks the domain
        // itself.
        DomainObjType type = resource.getServiceName() != null ? SERVICE : resource.getFolderPath() != null ? FOLDER : DOMAIN;
        String name = type == SERVICE ? resource.getServiceName() : type == FOLDER ? resource.getFolderPath() : this.domainName;
        UserRef user = userManagement.findUser(userName);
        // target checks that the object exists, so an unknown service or folder throws not found
        // instead of returning false.
        return locked(() -> permitted(user, type, target(name, null, new DomainObjTypeWrapper(type, name)), true));
    }

    @Override
    public FetchACEResult listRecipientsWithPermissionOnObject(String objectName, DomainObjTypeWrapper type,
            String folderPath, List<UMFilterValue> filterBy, UMFilterTypeWrapper filterType,
            boolean includeMemberRecipients, int maxRecipientResultSize, RecipientTypeWrapper recipientType)
            throws ISPException {
        return fetch(true, objectName, type, folderPath, filterBy, filterType, includeMemberRecipients,
                maxRecipientResultSize, recipientType);
    }

    @Override
    public FetchACEResult listRecipientsWithoutPermissionOnObject(String objectName, DomainObjTypeWrapper type,
            String folderPath, List<UMFilterValue> filterBy, UMFilterTypeWrapper filterType,
            boolean includeMemberRecipients, int maxRecipientResultSize, RecipientTypeWrapper recipientType)
            throws ISPException {
        return fetch(false, objectName, type, folderPath, filterBy, filterType, includeMemberRecipients,
                maxRecipientResultSize, recipientType);
    }

    /**
     * The recipients with direct permission on the object (and, with includeMembers, the users of
     * permitted groups), or the domain's users and groups without it; filtered, then cut at max.
     */
    private FetchACEResult fetch(boolean with, String objectName, DomainObjTypeWrapper type, String folderPath,
            List<UMFilterValue> filterBy, UMFilterTypeWrapper filterType, boolean includeMembers, int max,
            RecipientTypeWrapper recipientType) throws ISPException {
        // Only the direct entries are read under the lock. Group expansion and the user-directory
        // calls below run after it is released.
        Set<Object> permitted = locked(() -> {
            String key = target(objectName, folderPath, type);
            return new LinkedHashSet<>(direct(type.getType(), key));
        });
        if (includeMembers) {
            // Loops over a copy, because adding members to the set while iterating it would fail.
            for (Object recipient : new ArrayList<>(permitted)) {
                if (recipient instanceof GroupRef group) {
                    permitted.addAll(userManagement.getMembers(group));
                }
            }
        }
        List<Object> candidates = new ArrayList<>(permitted);
        if (!with) {
            // The result is every user and group in the directory minus the permitted ones. With
            // includeMembers, members of permitted groups are left out as well.
            candidates = new ArrayList<>(userManagement.getUsers());
            candidates.addAll(userManagement.getGroups());
            candidates.removeAll(permitted);
        }
        List<UserRef> users = new ArrayList<>();
        List<GroupRef> groups = new ArrayList<>();
        for (Object recipient : candidates) {
            boolean isUser = recipient instanceof UserRef;
            String name = isUser ? ((UserRef) recipient).getName() : ((GroupRef) recipient).getName();
            // Matches on the security domain when that filter type is chosen, and on the name
            // otherwise.
            String field = filterType == UMFilterTypeWrapper.SECURITY_DOMAIN
                    ? (isUser ? ((UserRef) recipient).getSecurityDomain() : ((GroupRef) recipient).getSecurityDomain()) : name;
            // A null recipient type keeps both kinds. Filter values match as case-insensitive
            // substrings, and one matching value is enough, so "sal" matches "SalesTeam".
            if (recipientType != null && isUser != (recipientType == RecipientTypeWrapper.USER)
                    || filterBy != null && !filterBy.isEmpty() && filterBy.stream().noneMatch(
                            value -> field.toLowerCase().contains(value.getValue().toLowerCase()))) {
                continue;
            }
            // The limit is checked before adding, so true means at least one more match was left
            // out. For example, max 2 with 3 matches returns 2 and true; max 2 with exactly 2
            // matches returns false; max 0 with any match returns nothing and true.
            if (users.size() + groups.size() >= max) {
                return new FetchACEResult(users, groups, true);
            }
            if (isUser) {
                users.add((UserRef) recipient);
            } else {
                groups.add((GroupRef) recipient);
            }
        }
        return new FetchACEResult(users, groups, false);
    }

    /** Assigns (true), removes (false) or toggles (null) each recipient's permission on the object. */
    private void permit(List<?> recipients, String objectName, String path, DomainObjTypeWrapper objectType,
            Boolean grant) throws ISPException {
        locked(() -> {
            // The object must exist. The recipient set is created even for a pure removal, so an
            // empty set can remain.
            String key = target(objectName, path, objectType);
            Set<Object> permitted = perms(objectType.getType()).computeIfAbsent(key, k -> new LinkedHashSet<>());
            for (Object recipient : recipients) {
                if (grant == null ? !permitted.contains(recipient) : grant) {
                    permitted.add(recipient);
                } else {
                    permitted.remove(recipient);
                }
            }
            return null;
        });
    }

    /**
     * One lookup serves both users and groups; kind keeps only recipients of the requested class.
     */
    private <T> List<T> recipients(Class<T> kind, String objectName, String path, DomainObjTypeWrapper objectType,
            boolean inherited) throws ISPException {
        return locked(() -> {
            String key = target(objectName, path, objectType);
            List<T> result = new ArrayList<>();
            for (Object recipient : inherited ? inherited(objectType.getType(), key) : direct(objectType.getType(), key)) {
                if (kind.isInstance(recipient)) {
                    result.add(kind.cast(recipient));
                }
            }
            return result;
        });
    }

    /** The key of the object in the permissions of its type: a folder's path, the name of any other object. */
    private String target(String name, String path, DomainObjTypeWrapper objectType) throws ObjectNotFoundException {
        // Folders are named by path and the path argument is ignored. The domain must be named by
        // this domain's name. For other types, a non-null path must equal the object's stored
        // folder. The name is returned unchanged as the key.
        if (objectType == null) {
            throw illegal("objectType");
        }
        DomainObjType type = objectType.getType();
        if (type == DOMAIN) {
            if (!domainName.equals(name)) {
                throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_type, name, type);
            }
        } else if (type == FOLDER) {
            folder(name);
        } else if (path != null && !path.equals(find(type, name).getFolderPath())) {
            throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_path_type, name, path, type);
        } else {
            find(type, name);
        }
        return name;
    }

    private Set<Object> direct(DomainObjType type, String key) {
        // The empty default is immutable, so callers copy before adding.
        return perms(type).getOrDefault(key, Set.of());
    }

    /** From the folders above the object and from the domain. */
    private Set<Object> inherited(DomainObjType type, String key) {
        Set<Object> result = new LinkedHashSet<>();
        // The domain has nothing above it.
        if (type == DOMAIN) {
            return result;
        }
        result.addAll(direct(DOMAIN, domainName));
        // Starts at the object's folder, or at a folder's parent. A service in "/Sales/East"
        // collects the domain entry, then "/Sales/East", "/Sales" and "/", and the loop stops when
        // parent returns null.
        String folder = type != FOLDER ? objects(type).get(key).getFolderPath() : parent(key);
        for (; folder != null; folder = parent(folder)) {
            result.addAll(direct(FOLDER, folder));
        }
        return result;
    }

    /** Direct permission, or with effective also inherited and, for a user, through its groups. */
    private boolean permitted(Object recipient, DomainObjType type, String key, boolean effective) {
        // Copied so the inherited entries can be merged without touching the stored set.
        Set<Object> permitted = new HashSet<>(direct(type, key));
        if (effective) {
            permitted.addAll(inherited(type, key));
        }
        // Group membership counts only in effective checks and only for users; the groups come
        // from the user directory.
        return permitted.contains(recipient) || effective && recipient instanceof UserRef user
                && userManagement.getGroupsOf(user).stream().anyMatch(permitted::contains);
    }

    /**
     * Lists the domain, every folder by path and every stored object, then keeps those the
     * recipient passes. The user directory is consulted per entry while the lock is held.
     */
    private List<DomainObjInfo> objectsPermitted(Object recipient, boolean effective) {
        return locked(() -> {
            List<DomainObjInfo> infos = new ArrayList<>();
            infos.add(new DomainObjInfo(domainName, null, DOMAIN));
            folders.keySet().forEach(path -> infos.add(new DomainObjInfo(path, parent(path), FOLDER)));
            objects.forEach((type, map) -> map.values().forEach(o -> infos.add(new DomainObjInfo(o.getName(), o.getFolderPath(), type))));
            infos.removeIf(info -> !permitted(recipient, info.getType(), info.getName(), effective));
            return infos;
        });
    }

    // Helpers, called with the lock held

    private Map<String, DomainObj> objects(DomainObjType type) {
        return objects.computeIfAbsent(type, t -> new LinkedHashMap<>());
    }

    private Map<String, Set<Object>> perms(DomainObjType type) {
        return permissions.computeIfAbsent(type, t -> new HashMap<>());
    }

    /**
     * A null path is reported as not found instead of failing on the map lookup.
     */
    private Folder folder(String path) throws ObjectNotFoundException {
        Folder folder = path == null ? null : folders.get(path);
        if (folder == null) {
            throw new ObjectNotFoundException(DcsMsg.FOLDER_PATH_NOT_EXIST_path, path);
        }
        return folder;
    }

    /**
     * The cast is unchecked; the caller's expected class must match what is stored under that
     * type.
     */
    @SuppressWarnings("unchecked")
    private <T extends DomainObj> T find(DomainObjType type, String name) throws ObjectNotFoundException {
        DomainObj obj = objects(type).get(name);
        if (obj == null) {
            throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_type, name, type);
        }
        return (T) obj;
    }

    /** Keeps a copy of the object in the folder; its name must be new among objects of its type. */
    private <T extends DomainObj> T store(DomainObjType type, T obj, String path) throws ISPException {
        // The folder must exist. The given path overrides any folder path the object carries.
        folder(path);
        if (objects(type).containsKey(obj.getName())) {
            throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type, obj.getName(), type);
        }
        T stored = copy(obj);
        stored.setFolderPath(path);
        objects(type).put(stored.getName(), stored);
        return stored;
    }

    /** Replaces the stored object of that name, which keeps its folder, and returns the old one. */
    private <T extends DomainObj> T replace(DomainObjType type, T obj) throws ObjectNotFoundException {
        // The object must already be stored under its name. Because the name is unchanged, its
        // permission entry stays valid.
        T old = find(type, obj.getName());
        T stored = copy(obj);
        stored.setFolderPath(old.getFolderPath());
        objects(type).put(stored.getName(), stored);
        return old;
    }

    /**
     * The stored instance itself is returned, not a copy.
     */
    private <T extends DomainObj> T remove(DomainObjType type, String name) throws ObjectNotFoundException {
        T removed = find(type, name);
        objects(type).remove(name);
        perms(type).remove(name);
        return removed;
    }

    /** Changes a copy of the stored object, which takes its place only when the whole change succeeds. */
    private <T extends DomainObj> T change(DomainObjType type, String name, String action, Change<T> change)
            throws ISPException {
        // The working copy replaces the stored object only if the edit completes without an
        // exception. Listeners and the caller each get a further copy.
        T changed = locked(() -> {
            T work = copy(find(type, name));
            change.apply(work);
            objects(type).put(name, work);
            return copy(work);
        });
        broadcast(action, changed);
        return changed;
    }

    private List<String> names(DomainObjType type) {
        return locked(() -> new ArrayList<>(objects(type).keySet()));
    }

    @SuppressWarnings("unchecked")
    private <T extends DomainObj> List<T> list(DomainObjType type) {
        return locked(() -> {
            List<T> list = new ArrayList<>();
            objects(type).values().forEach(o -> list.add((T) copy(o)));
            return list;
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T obj) {
        // Every object passing into or out of the stores goes through here, so callers never hold
        // the stored instances.
        return (T) IMFUtility.clone(obj);
    }

    /**
     * A linear scan by comparator returns the first match, or -1 when there is none.
     */
    private static <T> int indexOf(List<T> list, T item, Comparator<T> comparator) {
        for (int i = 0; i < list.size(); i++) {
            if (comparator.compare(list.get(i), item) == 0) {
                return i;
            }
        }
        return -1;
    }

    private static String join(String folderPath, String name) {
        // For example, "/" and "A" give "/A", and "/A" and "B" give "/A/B".
        return folderPath.equals(ROOT) ? ROOT + name : folderPath + "/" + name;
    }

    /** The path of the folder that holds the folder at this path; null for the root. */
    private static String parent(String path) {
        int slash = path.lastIndexOf('/');
        // For example, "/A" gives "/" because its slash is at index 0, "/A/B" gives "/A", and "/"
        // gives null.
        return path.equals(ROOT) ? null : slash == 0 ? ROOT : path.substring(0, slash);
    }

    /** The folder's own name: "" for the root. */
    private static String lastName(String path) {
        // For example, "/A/B" gives "B".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private List<String> subfolders(String path) {
        // Only direct children are returned. The root is never its own child, because its parent
        // is null.
        return folders.keySet().stream().filter(p -> path.equals(parent(p))).toList();
    }

    private static boolean under(String path, String folder) {
        // For example, "/A" and "/A/B" are under "/A", but "/AB" is not.
        return path.equals(folder) || path.startsWith(folder + "/");
    }

    private static String moved(String path, String from, String to) {
        // For example, "/A/B" moved from "/A" to "/C/A" gives "/C/A/B". Paths outside the source,
        // and null, are returned unchanged.
        return path != null && under(path, from) ? to + path.substring(from.length()) : path;
    }

    /**
     * Matching entries are collected first and put back afterwards, so no rewritten key is added
     * while the map is being iterated.
     */
    private static <V> void rekey(Map<String, V> map, String from, String to) {
        Map<String, V> moved = new HashMap<>();
        map.entrySet().removeIf(e -> {
            if (!under(e.getKey(), from)) {
                return false;
            }
            moved.put(moved(e.getKey(), from, to), e.getValue());
            return true;
        });
        map.putAll(moved);
    }

    /**
     * Builds the exception without throwing it; callers throw it themselves.
     */
    private static com.valmeto.core.exception.IllegalArgumentException illegal(String argument) {
        return new com.valmeto.core.exception.IllegalArgumentException(DcsMsg.getText(DcsMsg.ILLEGAL_ARGUMENT, argument));
    }
}
