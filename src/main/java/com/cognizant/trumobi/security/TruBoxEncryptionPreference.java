/*
 * Keeps three integers per container file name in SecuredPreferences, stored under the file name
 * as a JSON array string [chunk, size, extraChunk]. Each setter rebuilds the whole array: it reads
 * the other two positions through their getters and writes its own value in place. That way
 * setters can be called in any order without losing earlier values. Getters return 0 when the
 * entry is missing, too short or not valid JSON. The singleton keeps only the context from its
 * first getInstance call.
 */
package com.cognizant.trumobi.security;

import android.content.Context;

import org.json.JSONArray;

/**
 * Class containing shared preferences related functionalities
 *
 */
public class TruBoxEncryptionPreference {

		private static TruBoxEncryptionPreference mEncryptionPreference = null ;
		private static Context mContext;

		
		/*
		 * Returns the object of this class
		 */
		public static TruBoxEncryptionPreference getInstance(Context context)
		{
			if(null == mEncryptionPreference)
			{
				// Only set on the first call, so later calls with another context still use this
				// one.
				mContext = context;
				mEncryptionPreference = new TruBoxEncryptionPreference();
			}
				
			return mEncryptionPreference;
		}	
		
		private TruBoxEncryptionPreference()
		{
			
		}
		
		/**
		 * Sets the size in shared preference storing the Trubox container file's related values
		 * @param size
		 * @param filename
		 */
		public void setSize(int size, String filename)
		{
			
			// Example: with the stored entry [4,0,100], setSize(9000, name) writes [4,9000,100].
			JSONArray jsonArray = new JSONArray();
			
			if(getChunk(filename)!=0)
				jsonArray.put(getChunk(filename));
			else	
				jsonArray.put(0);
			
			jsonArray.put(size);	
			
			if(getExtraChunk(filename)!= 0)
				jsonArray.put(getExtraChunk(filename));
			else	
				jsonArray.put(0);
			
			SecuredPreferences sp = new SecuredPreferences(mContext);
			// commit() writes synchronously, so a getter called right afterwards sees the new
			// array.
			sp.edit().putString(filename, jsonArray.toString()).commit();
			
		}
		
		/**
		 * Sets the ChunkCount in shared preference storing the Trubox container file's related values
		 * @param chunkSize
		 * @param filename
		 */
		public void setChunk(int chunkSize, String filename)
		{
			JSONArray jsonArray = new JSONArray();
			
			// Position 0 always takes the new chunk value, and positions 1 and 2 keep what is
			// stored.
			jsonArray.put(chunkSize);
			
			if(getSize(filename)!=0)
				jsonArray.put(getSize(filename));
			else
				jsonArray.put(0);
			
			if(getExtraChunk(filename)!= 0)
				jsonArray.put(getExtraChunk(filename));
			else	
				jsonArray.put(0);
			
			
			SecuredPreferences sp = new SecuredPreferences(mContext);
			sp.edit().putString(filename, jsonArray.toString()).commit();
		}

		/**
		 * Gets the Final container size from shared preference
		 * @param filename
		 * @return int containing size
		 */
		public int getSize(String filename){
			
			
			try
			{
				SecuredPreferences sp = new SecuredPreferences(mContext);
				// The "[]" default makes getInt(1) throw JSONException, which the catch turns into
				// 0.
				JSONArray jsonArray = new JSONArray(sp.getString(filename, "[]"));
				return jsonArray.getInt(1);
			}
			catch(Exception e)
			{
				
				return 0;
			}
			
		}
		
		/**
		 * Gets the chunk size from shared preference
		 * @param filename
		 * @return int containing the chunk size 
		 */
		public int getChunk(String filename){
	
			try
			{
				SecuredPreferences sp = new SecuredPreferences(mContext);
				JSONArray jsonArray = new JSONArray(sp.getString(filename, "[]"));
				return jsonArray.getInt(0);
			}
			catch(Exception e)
			{
				
				return 0;
			}
			
		}
		
		/**
		 * Gets the excess data to be written in the container instead of the final chunk
		 * @param filename
		 * @return integer value of excess data
		 */
		public int getExtraChunk(String filename)
		{
			try
			{
				SecuredPreferences sp = new SecuredPreferences(mContext);
				JSONArray jsonArray = new JSONArray(sp.getString(filename, "[]"));
				// An entry with fewer than three elements also falls into the catch and yields 0.
				return jsonArray.getInt(2);
			}
			catch(Exception e)
			{
				
				return 0;
			}
			
			
		}
		
		/**
		 * Sets the excess data to be written in the container instead of the final chunk
		 * @param chunkSize
		 * @param filename
		 */
	
		public void setExtraChunk(int chunkSize, String filename)
		{
			JSONArray jsonArray = new JSONArray();
			
			if(getChunk(filename)!=0)
				jsonArray.put(getChunk(filename));
			else
				jsonArray.put(0);
			
			
			if(getSize(filename)!=0)
				jsonArray.put(getSize(filename));
			else
				jsonArray.put(0);
			
			// Appended last, so the new value lands at position 2, the slot getExtraChunk reads.
			jsonArray.put(chunkSize);	
			
			
			
			SecuredPreferences sp = new SecuredPreferences(mContext);
			sp.edit().putString(filename, jsonArray.toString()).commit();
		}
		
		
		public boolean isKeyAvailable(String key)
		{
			SecuredPreferences sp = new SecuredPreferences(mContext);
			// Reports whether any entry exists under key, such as a file name written by the
			// setters above.
			return sp.contains(key);
		}
		
		public void removeKey(String key)
		{
			SecuredPreferences sp = new SecuredPreferences(mContext);
			// Removing a file name's entry resets all three values, so its getters return 0
			// afterwards.
			sp.edit().remove(key).commit();
		}
}
