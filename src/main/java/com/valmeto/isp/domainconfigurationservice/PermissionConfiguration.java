package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.core.exception.IllegalArgumentException;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.interfaces.common.AccessActionWrapper;
import com.valmeto.isp.interfaces.common.DomainConfigAccessObjectWrapper;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjInfo;
import com.valmeto.isp.interfaces.domainconfigurationservice.DomainObjTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.FetchACEResult;
import com.valmeto.isp.interfaces.usermanagement.RecipientTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMFilterTypeWrapper;
import com.valmeto.isp.interfaces.usermanagement.UMFilterValue;
import com.valmeto.isp.metadata.common.GroupRef;
import com.valmeto.isp.metadata.common.UserRef;

import java.util.List;

/**
 * Provides API to manage permissions associated with the administrative object
 * and folder types. Following objects/folders are supported by this API:
 * 
 * - Domain 
 * - Folder
 * - Service 
 * - Node
 * - ServiceProcess 
 * - DomainUser 
 * - DomainGroup.
 * 
 * The permissions are only supported for users and groups
 */

public interface PermissionConfiguration {

  /**
   * Assigns permission on an Object to list of modified users. For Domaiinobject user/users will have 
   * all privileges
   * 
   * @param users
   * @param objectName
   * @param objectType
   * @throws ObjectNotFoundException
   * @throws IllegalArgumentException
   * @throws ISPException
   */
  void assignUsersPermissionOnObject(List<UserRef> users, String objectName,
      String folder, DomainObjTypeWrapper objectType) throws ObjectNotFoundException, IllegalArgumentException, ISPException;

  /**
   * Removes permission on an Object from list of users
   * 
   * @param users
   * @param objectName
   * @param objectType
   * @throws ObjectNotFoundException
   * @throws IllegalArgumentException
   */
  void removeUsersPermissionOnObject(List<UserRef> users, String objectName,
      String path, DomainObjTypeWrapper objectType) throws ObjectNotFoundException, IllegalArgumentException, ISPException;

  /**
   * Assigns permission on the Object to users.If a user already has permission
   * on the object, then it will remove it. Otherwise it will assign permission
   * to the user.
   * 
   * @param users
   * @param objectName
   * @param objectType
   * @throws ObjectNotFoundException
   * @throws IllegalArgumentException
   */
  void setUsersPermissionOnObject(List<UserRef> users,
      String objectName,String path, DomainObjTypeWrapper objectType) throws ObjectNotFoundException, IllegalArgumentException,ISPException;

  /**
   * list users(directly) that have permission on an Object (and not any
   * subobjects)
   * 
   * @param objectName
   * @param objectType
   * @throws ObjectNotFoundException
   * @throws IllegalArgumentException
   */
  List<UserRef> listUsersWithPermissionOnObject(String objectName,String path, DomainObjTypeWrapper objectType)
      throws ObjectNotFoundException,IllegalArgumentException, ISPException;

  /**
   * List of users that has inherited a Permission on an Object from other
   * objects. Only DomainObjects with POSITION ATTRIBUTE will have inherited
   * permission. Inherited Permissions are not persisted in RMP they show up on
   * execution as are resolved using the POSITION ATTRIBUTEs of the DomainObject
   * 
   * @param objectName
   * @param objectType
   * @throws ObjectNotFoundException
   * @throws IllegalArgumentException
   */
  List<UserRef> listUsersWithInheritedPermissionOnObject(String objectName,String path, DomainObjTypeWrapper objectType)
      throws ObjectNotFoundException, IllegalArgumentException,ISPException;

  /**
   * List the objects for which user has effective permission. This may
   * recursively climb the domain object model structure to determine the
   * effective permission
   * 
   * @param user
   * @throws ISPException
   */
  List<DomainObjInfo> listDomainObjectsWithEffectivePermissionForUser(
      UserRef user) throws ISPException;

  /**
   * List the objects for which user has been directly assigned permission
   * 
   * @param user
   * @throws ISPException
   */
  List<DomainObjInfo> listDomainObjectsWithDirectPermissionForUser(UserRef user)
      throws ISPException;

  /**
   * Assigns permission on an Object to list of modified groups. For Domaiinobject user/users will have 
   * all privileges
   * 
   * @param groups
   * @param objectName
   * @param objectType
   * @throws ObjectNotFoundException
   * @throws IllegalArgumentException
   * @throws ISPException
   */
  void assignGroupsPermissionOnObject(List<GroupRef> groups, String objectName,
      String folder, DomainObjTypeWrapper objectType) throws ObjectNotFoundException, IllegalArgumentException, ISPException;

  /**
   * Removes permission on an Object from list of groups
   * 
   * @param groups
   * @param objectName
   * @param objectType
   * @throws ObjectNotFoundException
   * @throws IllegalArgumentException
   */
  void removeGroupsPermissionOnObject(List<GroupRef> groups,
      String objectName,String path, DomainObjTypeWrapper objectType) throws ObjectNotFoundException, IllegalArgumentException,ISPException;
  
  /**
   * Assigns permission on an Object to list of groups. If a group already has a permission
   * on the object removes it otherwise it adds a permission.
   * 
   * @param groups
   * @param objectName
   * @param objectType
   * @throws ObjectNotFoundException
   * @throws IllegalArgumentException
   */
  void setGroupsPermissionOnObject(List<GroupRef> groups,
      String objectName,String path, DomainObjTypeWrapper objectType) throws ObjectNotFoundException, IllegalArgumentException,ISPException;

  /**
   * list Groups(directly) that have permission on an Object (and not any
   * subobjects)
   * 
   * @param objectName
   * @param objectType
   * @throws ObjectNotFoundException
   * @throws IllegalArgumentException
   */
  List<GroupRef> listGroupsWithPermissionOnObject(String objectName,String path, DomainObjTypeWrapper objectType)
      throws ObjectNotFoundException, IllegalArgumentException,ISPException;

  /**
   * List of Groups that has inherited a Permission on an Object from other
   * objects. Only DomainObjects with POSITION ATTRIBUTE will have inherited
   * permission. Inherited Permissions are not persisted in RMP they show up on
   * execution as are resolved using the POSITION ATTRIBUTEs of the DomainObject
   * 
   * @param objectName
   * @param objectType
   * @throws ObjectNotFoundException
   * @throws IllegalArgumentException
   */
  List<GroupRef> listGroupsWithInheritedPermissionOnObject(String objectName,String path, DomainObjTypeWrapper objectType)
      throws ObjectNotFoundException,IllegalArgumentException, ISPException;

  /**
   * List the objects for which group has effective permission. This may
   * recursively climb the domain object model structure to determine the
   * effective permission
   * 
   * @param group
   * @throws ISPException
   */
  List<DomainObjInfo> listDomainObjectsWithEffectivePermissionForGroup(
      GroupRef group) throws ISPException;

  /**
   * List the objects for which group has been directly assigned permission
   * 
   * @param group
   * @throws ISPException
   */
  List<DomainObjInfo> listDomainObjectsWithDirectPermissionForGroup(
      GroupRef group) throws ISPException;

  /**
   * Check whether the current user has any permission on the specified service.
   * Use this to check whether the current user is authorized to access this
   * service.
   * 
   * @throws ISPException 
   */
  boolean checkPermissionOnService(String serviceName) throws ISPException;

  /**
   * Check whether the current user is authorized for the action, object and
   * other params passed.
   * 
   * @param userName
   *        username of the requester
   * @param action
   * @param resource
   * @param domainName 
   * 		  DomainName in which this resource is being accessed.
   *        the current security domainName. Can be null if you are checking the
   *        local domain
   *@throws ISPException 
   */
  public boolean authorize(String userName, AccessActionWrapper action,
			DomainConfigAccessObjectWrapper resource, String domainName)  throws ISPException;

  /**
   * List Recipients (user/group) based on the following POJOs:
   * @param objectName -- Yes
   * @param type -- Yes
   * @param folderPath -- Optional
   * @param filterBy -- Optional
   * @param recipientType -- Optional
   * @throws ISPException
   */
  FetchACEResult listRecipientsWithPermissionOnObject(String objectName, DomainObjTypeWrapper type,
		              String folderPath,  List<UMFilterValue> filterBy, UMFilterTypeWrapper filterType,
		              boolean includeMemberRecipients, int maxRecipientResultSize, RecipientTypeWrapper recipientType)  throws ISPException;
  
  /**
   * This takes the same parameters, in the same order, as listRecipientsWithPermissionOnObject, so
   * one set of arguments can be passed to both for the same object. If either signature changes,
   * change the other to match. includeMemberRecipients and maxRecipientResultSize are primitives,
   * so they can never be null. Any other argument can be.
   */
  FetchACEResult listRecipientsWithoutPermissionOnObject(String objectName, DomainObjTypeWrapper type,
	              String folderPath,  List<UMFilterValue> filterBy, UMFilterTypeWrapper filterType,
	              boolean includeMemberRecipients, int maxRecipientResultSize, RecipientTypeWrapper recipientType)  throws ISPException;
  
}
