/*
 * Holds the metadata for one orchestration, together with four child lists that are loaded on
 * first use from the metadata database: tables, action types, auth providers and app version
 * numbers. Each list getter checks its cached field. When the field is null, the getter gets a DAO
 * from the session returned by getDaoSession, queries it by orchestrationId and keeps the result.
 * orchestrationId must therefore be non-null before any of these getters runs. Setting a list
 * replaces the cache, and setting it to null makes the next get query again. The additional-params
 * list is only stored and returned.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import android.content.Context;

import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

import java.util.List;

public class Orchestration extends Entity {
	
	/**
	 * Row key of this record, kept apart from orchestrationId, which is the key the child queries
	 * filter on.
	 */
	private Long Id;
	
	private Long orchestrationId;
	
	private String orchestrationName;
	
	private String orchestrationUrl;
	
	private Long groupId;
	
	private boolean isSystemGenerated;
	
	private boolean isAuthentication;
	
	private String orchestrationCategory;
	
	private boolean isRestful;
	
	private boolean isLocationContextRequired;
	
	private boolean isDataTransitEps;
	
	private boolean isPrimaryApp;
	
	/**
	 * Cache for the lazily loaded child list; null means not loaded yet.
	 */
	private List<OrchestrationTable> orchestrationTable;
	
	private List<ActionType> actionTypes;
	
	private List<OrchestrationAuthProvider> orchestrationAuthProviders;
	
	/**
	 * Never filled from the database here; holds only what a setter put in.
	 */
	private List<OrchestrationAdditionalParam> orchestrationAdditionalParams;
	
	private List<AppVersionNumber> appVersionNumbers;
	
	private boolean isRequestStream;
	
	private boolean isResponseStream;
	
	private String syncHandlerClassName;
	
	/**
	 * Unboxes Id into a primitive long, so Id must already be set.
	 */
	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}
	public Long getOrchestrationId() {
		return orchestrationId;
	}

	public void setOrchestrationId(Long orchestrationId) {
		this.orchestrationId = orchestrationId;
	}

	public String getOrchestrationName() {
		return orchestrationName;
	}

	public void setOrchestrationName(String orchestrationName) {
		this.orchestrationName = orchestrationName;
	}

	public String getOrchestrationUrl() {
		return orchestrationUrl;
	}

	public void setOrchestrationUrl(String orchestrationUrl) {
		this.orchestrationUrl = orchestrationUrl;
	}

	/**
	 * Queries OrchestrationTable rows for orchestrationId on the first call, then returns that
	 * same cached list on later calls. Rows added to the database afterwards are not seen until
	 * setOrchestrationTable(null) clears the cache.
	 */
	public List<OrchestrationTable> getOrchestrationTable() {

			if (orchestrationTable == null) {

				// The cast relies on the session mapping OrchestrationTable.class to an
				// OrchestrationTableDao.
				OrchestrationTableDao orchestrationTableDao = (OrchestrationTableDao) getDaoSession().getDao(OrchestrationTable.class);
				orchestrationTable = orchestrationTableDao.executeQuery(orchestrationId);
			}
			return orchestrationTable;
	}


	public void setOrchestrationTable(List<OrchestrationTable> orchestrationTable) {
		this.orchestrationTable = orchestrationTable;
	}
	
	public Long getGroupId() {
		return groupId;
	}
	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public boolean isSystemGenerated() {
		return isSystemGenerated;
	}

	public void setSystemGenerated(boolean isSystemGenerated) {
		this.isSystemGenerated = isSystemGenerated;
	}

	public String getOrchestrationCategory() {
		return orchestrationCategory;
	}

	public void setOrchestrationCategory(String orchestrationCategory) {
		this.orchestrationCategory = orchestrationCategory;
	}

	public boolean isLocationContextRequired() {
		return isLocationContextRequired;
	}
	
	public boolean isDataTransitEps() {
		return isDataTransitEps;
	}

	public void setDataTransitEps(boolean isDataTransitEPS) {
		this.isDataTransitEps = isDataTransitEPS;
	}
	
	public boolean isPrimaryApp() {
		return isPrimaryApp;
	}

	public void setPrimaryApp(boolean isPrimaryApp) {
		this.isPrimaryApp = isPrimaryApp;
	}

	public void setLocationContextRequired(boolean isLocationContextRequired) {
		this.isLocationContextRequired = isLocationContextRequired;
	}

	public boolean isAuthentication() {
		return isAuthentication;
	}

	public void setAuthentication(boolean isAuthentication) {
		this.isAuthentication = isAuthentication;
	}

	/**
	 * Same lazy pattern as getOrchestrationTable: query ActionTypeDao by orchestrationId once,
	 * then reuse the list.
	 */
	public List<ActionType> getActionTypes() {
		if(actionTypes == null)
		{
	
			ActionTypeDao actionTypeDao = (ActionTypeDao) getDaoSession().getDao(ActionType.class);
			actionTypes = actionTypeDao.executeQuery(orchestrationId);
		}
		return actionTypes;
	}

	public void setActionTypes(List<ActionType> actionTypes) {
		this.actionTypes = actionTypes;
	}

	/**
	 * Loads AppVersionNumber rows for orchestrationId on first access and caches them.
	 */
	public List<AppVersionNumber> getAppVersionNumbers() {
		if(appVersionNumbers == null)
		{
	
			AppVersionNumberDao appVersionNumberDao = (AppVersionNumberDao) getDaoSession().getDao(AppVersionNumber.class);
			appVersionNumbers = appVersionNumberDao.executeQuery(orchestrationId);
		}
		return appVersionNumbers;
	}

	public void setAppVersionNumbers(List<AppVersionNumber> appVersionNumbers) {
		this.appVersionNumbers = appVersionNumbers;
	}

	/**
	 * Loads the provider links for this orchestration through
	 * OrchestrationAuthProviderDao.executeQuery, which matches ORCHESTRATION_ID, and caches them.
	 */
	public List<OrchestrationAuthProvider> getOrchestrationAuthProviders() {
		if(orchestrationAuthProviders == null)
		{
	
			OrchestrationAuthProviderDao orchAuthProviderDao = (OrchestrationAuthProviderDao) getDaoSession().getDao(OrchestrationAuthProvider.class);
			orchestrationAuthProviders = orchAuthProviderDao.executeQuery(orchestrationId);
		}
		return orchestrationAuthProviders;
	}

	public void setOrchestrationAuthProviders(
			List<OrchestrationAuthProvider> orchestrationAuthProviders) {
		this.orchestrationAuthProviders = orchestrationAuthProviders;
	}

	/**
	 * Unlike the other list getters, this one does no database lookup and may return null.
	 */
	public List<OrchestrationAdditionalParam> getOrchestrationAdditionalParams() {
		return orchestrationAdditionalParams;
	}

	public void setOrchestrationAdditionalParams(
			List<OrchestrationAdditionalParam> orchestrationAdditionalParams) {
		this.orchestrationAdditionalParams = orchestrationAdditionalParams;
	}

	public boolean isRestful() {
		return isRestful;
	}

	public void setRestful(boolean isRestful) {
		this.isRestful = isRestful;
	}
		
	public boolean isRequestStream() {
		return isRequestStream;
	}

	public void setRequestStream(boolean isRequestStream) {
		this.isRequestStream = isRequestStream;
	}

	public boolean isResponseStream() {
		return isResponseStream;
	}

	public void setResponseStream(boolean isResponseStream) {
		this.isResponseStream = isResponseStream;
	}
	

	public String getSyncHandlerClassName() {
		return syncHandlerClassName;
	}

	public void setSyncHandlerClassName(String syncHandlerClassName) {
		this.syncHandlerClassName = syncHandlerClassName;
	}

	/**
	 * Resolves the metadata database session through ClientSDKHelper, using its shared context.
	 * Any exception is printed and swallowed, and null is returned in that case.
	 */
	private DaoSession getDaoSession()
	{
		Context mContext = ClientSDKHelper.getContext();
		DaoSession daoSession = null;
		try {
			daoSession = ClientSDKHelper.getInstance(mContext).getMetaDBManager().getDaoSession(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return daoSession;
	}
	public Orchestration() {
		super();
	}

	/**
	 * The list arguments seed the caches, so a non-null list passed here stops the matching getter
	 * from querying. isDataTransitEps and isPrimaryApp are not parameters and stay false.
	 */
	public Orchestration(Long id, Long orchestrationId,
			String orchestrationName, String orchestrationUrl, Long groupId,
			boolean isSystemGenerated, boolean isAuthentication, 
			String orchestrationCategory, boolean isRestFul, boolean isLocContextRequired,
			List<OrchestrationTable> orchestrationTable,
			List<ActionType> actionTypes,
			List<OrchestrationAuthProvider> orchesAuthProviders,
			List<AppVersionNumber> appVersionNumbers,
			boolean isRequestStream, boolean isResponseStream,
			 String className) {
		super();
		Id = id;
		this.orchestrationId = orchestrationId;
		this.orchestrationName = orchestrationName;
		this.orchestrationUrl = orchestrationUrl;
		this.groupId = groupId;
		this.isSystemGenerated = isSystemGenerated;
		this.isAuthentication = isAuthentication;
		this.orchestrationCategory = orchestrationCategory;
		this.isRestful = isRestFul;
		this.isLocationContextRequired = isLocContextRequired;
		this.orchestrationTable = orchestrationTable;
		this.actionTypes = actionTypes;
		this.orchestrationAuthProviders = orchesAuthProviders;
		this.orchestrationAdditionalParams = orchestrationAdditionalParams;
		this.appVersionNumbers = appVersionNumbers;
		this.isRequestStream = isRequestStream;
		this.isResponseStream = isResponseStream;
		this.syncHandlerClassName = className;
	}


	
}
