/*
 * Holds sync and logging settings: the minimum network type, log level, sync level, per-record and
 * async flags, batch size, resource order, response handler, frequency and cancellation state.
 * Most settings are static, so every SyncContext instance shares them, while frequency, the cancel
 * flag and the cancel window belong to each instance. Several setters also write their value to
 * SecuredPreferences, but the matching getters read only the in-memory fields. The string helpers
 * map or validate free-text network and log level names by substring match.
 */
package com.cognizant.trumobi.appintegration.clientsdk.context;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJResource;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJResponseHandler;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;

import java.util.Date;
import java.util.LinkedHashSet;

public class SyncContext {

	public enum LogLevel {
		V("Verbose"), D("Debug"), I("Info"), W("Warn"), E("Error");

		private String logLevel;
		private Integer level;

		private LogLevel(String logLevel) {
			this.logLevel = logLevel;
		}

		@Override
		public String toString() {
			return logLevel;
		}

		private LogLevel(int i) {
			level = i;
		}

		/**
		 * Compares declaration order: E.isGreaterThan(W) is true because 4 > 3, and
		 * V.isGreaterThan(V) is false.
		 */
		public boolean isGreaterThan(LogLevel logLevel) {
			// The constants are declared from the lowest level up.
			return this.ordinal() > logLevel.ordinal();
		}

	};
	
	public enum RecordType {
		PENDING("PENDING"),
		READY("READY"),
		COMPLETED("COMPLETED"),
		FAILED("FAILED"),
		ALL("ALL");
		String recordType;
		private RecordType(String recordType) {
			this.recordType = recordType;
		}
		public String getRecordType(RecordType type) {
			return null;
		}
	}
	
	public enum NetworkType {
		
		TWO_G_NETWORK("2G network"), THREE_G_NETWORK("3G network"), FOUR_G_NETWORK(
				"4G network"), WIFI_NETWORK("Wifi network");
		
		private String networkName;
		private Integer level;

		private NetworkType(String networkName) {
			this.networkName = networkName;
		}

		@Override
		public String toString() {
			return networkName;
		}

		private NetworkType(int i) {
			level = i;
		}

		/**
		 * For example, FOUR_G_NETWORK.isGreaterThan(THREE_G_NETWORK) is true because ordinal 2 >
		 * 1, and WIFI_NETWORK ranks highest.
		 */
		public boolean isGreaterThan(NetworkType networkType) {
			// The constants are declared from the slowest network up.
			return this.ordinal() > networkType.ordinal();
		}

	};
	
	public enum SyncLevel {
		RECORD
	}
	
	/**
	 * Static defaults shared by all instances: Wi-Fi network, Error logging, record-level sync,
	 * per-record sync on, one record per batch, and an empty ordered resource set.
	 */
	private static NetworkType networkType = NetworkType.WIFI_NETWORK;
	private static LogLevel logLevel = LogLevel.E;
	private static SyncLevel syncLevel = SyncLevel.RECORD;
	private static boolean perRecordSync = true;
	private static boolean enableDBLog = false;
	private static boolean enableAsync = false;
	private static int syncRecordSize = 1;
	private static LinkedHashSet<TJResource> syncOrder = new LinkedHashSet<TJResource>();

	/**
	 * Per-instance, unlike the static settings above. It starts at 3600 and changes only through
	 * setSyncFreqency.
	 */
	private long syncFreqency = 3600l;
	private static TJResponseHandler responseHandler;
	private boolean isCanceled = false;
	private long syncCancelStartTime = 0;
	private long syncCancelEndTime = 0;	

	public void setNetworkType(NetworkType networkType) {
		SyncContext.networkType = networkType;
		// Persists the display name, so WIFI_NETWORK stores "Wifi network". The argument must not
		// be null because its field is read directly.
		SecuredPreferences.putString("NetworkType", networkType.networkName);
	}

	public void setLogLevel(LogLevel logLevel) {
		SyncContext.logLevel = logLevel;		
	}
	
	public LogLevel getLogLevel() {
		return logLevel;
	}
	
	public boolean isLogLevelValid(String logLevelString){
		boolean isValidValue = false;
		
		// The match is by substring and is case-sensitive, so "Errors" passes and "error" fails.
		// The argument must be non-null because contains is called on it.
		if( logLevelString.contains("Error")
				|| logLevelString.contains("Warn")
				|| logLevelString.contains("Debug")
				|| logLevelString.contains("Info")
				|| logLevelString.contains("Verbose"))
			isValidValue = true;
		else isValidValue = false;
				
			
		return isValidValue;
		
	}
	
	public boolean isDBLogEnabled() {
		return SyncContext.enableDBLog;
	}
	
	public void enableDBLog(boolean isEnabled) {
		SyncContext.enableDBLog = isEnabled;		
	}
	
	public NetworkType getNetworkType() {
		return networkType;
	}
	
	public NetworkType getNetworkType(String networkType) {
		if(networkType == null)
			return SyncContext.NetworkType.WIFI_NETWORK;
		
		// Checks run in this order, so "4G/3G" maps to FOUR_G_NETWORK. Null, or a string matching
		// none of the tokens, falls back to WIFI_NETWORK, as does "Wifi network", which lacks the
		// exact "WiFi" token.
		if (networkType.contains("WiFi")) {
			return SyncContext.NetworkType.WIFI_NETWORK;
		} else if (networkType.contains("4G")) {
			return SyncContext.NetworkType.FOUR_G_NETWORK;
		} else if (networkType.contains("3G")) {
			return SyncContext.NetworkType.THREE_G_NETWORK;
		} else if (networkType.contains("2G")) {
			return SyncContext.NetworkType.TWO_G_NETWORK;
		} else {
			return SyncContext.NetworkType.WIFI_NETWORK;
		}

	}

	public boolean isNetworkTypeValid(String networkTypeString){
		boolean isValidValue = false;
		
		// Accepts the same tokens as getNetworkType(String), but unlike that method it cannot take
		// null.
		if (networkTypeString.contains("WiFi")
				|| networkTypeString.contains("4G")
				|| networkTypeString.contains("3G")
				|| networkTypeString.contains("2G"))
			isValidValue = true;
		else isValidValue = false;
				
			
		return isValidValue;
		
	}
	
	public void setSyncLevel(SyncLevel syncLevel) {
		SyncContext.syncLevel = syncLevel;
	}
	
	public SyncLevel getSyncLevel() {
		return syncLevel;
	}

	
	/**
	 * Returns the stored set itself, so a caller's changes alter the shared order. setSyncOrder
	 * likewise keeps the caller's set by reference.
	 */
	public LinkedHashSet<TJResource> getSyncOrder() {
		return SyncContext.syncOrder;
	}

	public void setSyncOrder(LinkedHashSet<TJResource> tjResourceList) {
		SyncContext.syncOrder = tjResourceList;
	}

	public boolean getPerRecordSync() {
		return SyncContext.perRecordSync;
	}

	public void setPerRecordSync(Boolean perRecordSync) {
		// Unboxes the argument, so null throws a NullPointerException before anything is
		// persisted.
		SyncContext.perRecordSync = perRecordSync;
		SecuredPreferences.putBoolean("PerRecordSync", perRecordSync);
	}

	public boolean isEnableAsync() {
		return enableAsync;
	}

	public void setEnableAsync(boolean enableAsync) {
		SyncContext.enableAsync = enableAsync;
	}

	public TJResponseHandler getResponseHandler() {
		return SyncContext.responseHandler;
	}

	public void setResponseHandler(TJResponseHandler _responseHandler) {
		SyncContext.responseHandler = _responseHandler;
	}

	public long getSyncFreqency() {
		return syncFreqency;
	}

	public void setSyncFreqency(long syncFreqency) {
		// Multiplies by 60 before storing, so setSyncFreqency(60) stores 3600, the starting value.
		this.syncFreqency = syncFreqency * 60;
	}

	public int getSyncRecordSize() {	
		return SyncContext.syncRecordSize;
	}

	public void setSyncRecordSize(int recordSize) {
		SyncContext.syncRecordSize = recordSize;
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	public void setCanceled(boolean isCancelled) {
		this.isCanceled = isCancelled;
		// setCanceled, cancelSync and resumeSync all mirror the flag to "isCancelled", while
		// isCanceled reads only this instance's field.
		SecuredPreferences.putBoolean("isCancelled", isCancelled);
	}

	public void cancelSync() {
		this.isCanceled = true;
		SecuredPreferences.putBoolean("isCancelled", true);
	}

	public void resumeSync() {
		this.isCanceled = false;
		SecuredPreferences.putBoolean("isCancelled", false);
	}
	
	public void cancelSync(Date start, Date end) {
		// Stores epoch milliseconds, so both dates must be non-null.
		this.syncCancelStartTime = start.getTime();
		this.syncCancelEndTime = end.getTime();
		
		// setting the values in context to reuse further
		SecuredPreferences.putLong("syncCancelStartTime", syncCancelStartTime);
		SecuredPreferences.putLong("syncCancelEndTime", syncCancelEndTime);
	}
	
	public long getSyncCancelStartTime() {
		return syncCancelStartTime;
	}

	public long getSyncCancelEndTime() {
		return syncCancelEndTime;
	}
	
	
}
