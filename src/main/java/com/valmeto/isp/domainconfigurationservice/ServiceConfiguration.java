package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DomainConfigurationServiceException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;
import com.valmeto.isp.metadata.domainservice.NodeConfig;

import java.util.List;

/**
 * Provide API to configure domain services. Domain services include following
 * types of services. - User management service - Domain services (Name service,
 * License Management Service) - Application services (Reporting Service) For
 * each type of service, this interface supports services APIs.
 * 
 * Note: Domain service configuration is supported for backward compatibilities
 * only.
 */
public interface ServiceConfiguration
{
  /**
   * These are the kinds of change that can be requested on a service. A switch over these values
   * must cover all three, and adding a constant leaves such switches without a branch for it.
   */
  public enum RequestType
  {
    /**
     * The declaration order fixes each ordinal(), so reordering these changes any ordinal that has
     * been stored or compared.
     */
    ADD, UPDATE, DELETE
  }

  /**
   * Each event-action value is the constant's own name written out. Code that matches on the
   * literal string, rather than on the constant, relies on this text staying the same even if the
   * field is renamed.
   */
  public static final String SERVICE_ADDED_EVENT_ACTION = "SERVICE_ADDED_EVENT_ACTION";

  /**
   * This string must stay different from the added and removed actions, or the three events could
   * not be told apart.
   */
  public static final String SERVICE_UPDATED_EVENT_ACTION = "SERVICE_UPDATED_EVENT_ACTION";
  
  /**
   * This follows the same rule: keep the literal unchanged and distinct from the other two
   * actions.
   */
  public static final String SERVICE_REMOVED_EVENT_ACTION = "SERVICE_REMOVED_EVENT_ACTION";

  /**
   * Create an empty instance of service with just the name and type of service.
   * 
   * @param name
   *          of the service
   * @return The object is not persisted yet in Configuration store, but can be
   *         used to create meaningful POJO
   * @throws ObjectNotFoundException
   * **/
  public ApplicationService createService(String name) throws ObjectNotFoundException;

  /**
   * Adds Service to RMP, the managedNodename is must if its single tier domain,
   * if its multi-tiered domain then nodeName should be name of worker node
   * 
   * @param service
   * @param managedNodeName
   * @throws DuplicateEntryException
   * @throws ObjectNotFoundException - when the specified nodeName is not registered with this domain configuration
   * @throws ValidationException
   * @throws ISPException 
   */
  public void addService(ApplicationService service, String managedNodeName) throws DuplicateEntryException, ObjectNotFoundException, ValidationException, ISPException;

  /**
   * Add/Update to RMP, the admin console node
   * @param adminConsoleNode
   * @return whether the admin console node was added or updated
   * @throws DuplicateEntryException
   * @throws ObjectNotFoundException
   * @throws ValidationException
   * @throws ISPException
   */
  public boolean addOrUpdateAdminConsole(NodeConfig adminConsoleNode) throws DuplicateEntryException, ObjectNotFoundException, 
  		ValidationException, ISPException;

  /**
   * @param name
   * @throws ObjectNotFoundException
   * @throws ValidationException
   * @throws ISPException 
   * **/
  public void removeService(String name) throws ObjectNotFoundException, ISPException, ValidationException;

  /**
   * @param service
   * @throws ObjectNotFoundException
   * @throws ValidationException
   * @throws ISPException 
   * **/
  public void updateService(ApplicationService service) throws ObjectNotFoundException, ValidationException, ISPException;

  /**
   * @param serviceName
   * @return The ServiceType information should be populated.
   * @throws ObjectNotFoundException
   * @throws ISPException 
   * **/
  public ApplicationService getService(String serviceName) throws ObjectNotFoundException, ISPException;

  /**
   * @param serviceName
   * @return List of Names of services that are associated with this service.
   *         For e.g. the workflowManager will have list of names of repository
   *         services such as MRS or DSS with which this service is associated.
   * */
  public List<String> listServiceNamesAssociated(String serviceName);

  /**
   * @param name
   * @return Process Object not persisted in RMP.
   * @throws ObjectNotFoundException
   * **/
  public Process createServiceProcess(String name) throws ObjectNotFoundException;

  /**
   * @param serviceName
   * @param processes
   * @throws ObjectNotFoundException
   * @throws DuplicateEntryException
   * @throws ValidationException
   * @throws ISPException 
   * **/
  public void addServiceProcesses(String serviceName, List<Process> processes) throws ObjectNotFoundException, DuplicateEntryException, ValidationException, ISPException;

  /**
   * @param serviceName
   * @param processNames
   * @throws ObjectNotFoundException
   * @throws ISPException 
   * **/
  public void removeServiceProcesses(String serviceName, List<String> processNames) throws ObjectNotFoundException, ISPException;

  /**
   * @param serviceName
   * @param process
   * @throws ObjectNotFoundException
   * @throws ValidationException
   * @throws ISPException 
   */
  public void updateServiceProcess(String serviceName, Process process) throws ObjectNotFoundException, ValidationException, ISPException;

  /**
   * @param serviceName
   * @return All the processes that belong to this service
   * @throws ISPException 
   * **/
  public List<Process> listServiceProcesses(String serviceName) throws ObjectNotFoundException, ISPException;

  /**
   * @param name
   * @return Object not persisted in RMP
   * @throws ObjectNotFoundException
   * **/
  public ServiceRef createServiceRef(String name) throws ObjectNotFoundException;

  /**
   * @param serviceName
   * @param serviceRef
   * @throws ObjectNotFoundException
   * @throws DuplicateEntryException
   * @throws ISPException 
   * **/
  public void addServiceReference(String serviceName, ServiceRef serviceRef) throws ObjectNotFoundException, DuplicateEntryException, ISPException;

  /**
   * @param serviceName
   * @param service
   * @throws ObjectNotFoundException
   * @throws ISPException 
   * **/
  public void removeServiceReference(String serviceName, ServiceRef service) throws ObjectNotFoundException, ISPException;

  /**
   * @param serviceName
   * @param serviceRef
   * @return List of service reference
   * @throws ObjectNotFoundException
   * @throws ISPException 
   * **/
  public List<ServiceRef> getServiceReference(String serviceName, ServiceRef serviceRef) throws ObjectNotFoundException, ISPException;

  /**
   * @param serviceName
   * @return List of the ServiceReferences being referenced by this service
   * @throws ISPException 
   * **/
  public List<ServiceRef> listServiceReferences(String serviceName) throws ObjectNotFoundException, ISPException;

  /**
   * @return The name of all services available in Domain
   */
  public List<String> listServiceNames();
  
  /**
   * get list of service names for given domain.
   * 
   * @param domainName : domain names 
   * @return List of the names of the services in this domain
   * @throws DomainConfigurationServiceException 
   * **/
  public List<String> listServiceNames(String domainName) throws DomainConfigurationServiceException;
  
  /**
   * @return The ServiceType information should be populated.
   */
  public List<ApplicationService> listServices();

  /**
   * returns service type of the specified service.
   *
   * @param serviceName  service name
   * @return The service type of the specified service.  If not found the
   * method should throw an exception.
   * @throws ObjectNotFoundException the service was not found.
   * @throws ISPException (arg:serviceType) underlying exception that results in the operation not
   *           proceeding.
   */
  public String getServiceType( String serviceName ) throws ObjectNotFoundException, ISPException;

  /**
   * return all the authentication modes supported for the specified service.
   * @param serviceName the name of the service
   * @return list of authentication modes
   * @throws ObjectNotFoundException an exception
   */
  public List<String> getSupportedAuthenticationModes( String serviceName )
    throws ObjectNotFoundException;

}
