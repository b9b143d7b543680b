/*
 * Collects what one HTTP request needs: header, path and query parameters, a body entity, a url
 * and a method type. convertUrl rewrites the stored url, filling in path parameters first and
 * query parameters second. getBodyParam and toJsonString turn the body and the headers into JSON
 * with Gson. The url must be set before convertUrl runs whenever either parameter map is non-null.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ServerParams extends Entity {
	/**
	 * GET and POST are the values meant for type; a type that is never set stays 0, which matches
	 * neither.
	 */
	public  static final int GET=1;
	public static final int POST=2;

	HashMap<String, String> headerParam;
	 HashMap<String, Object> pathParam;
	HashMap<String, Object> queryParam; 
	Entity bodyParam;
	String url;
	
	int type ;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public HashMap<String, Object> getQueryParam() {
		return queryParam;
	}

	public void setQueryParam(HashMap<String, Object> queryParam) {
		this.queryParam = queryParam;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Gson writes a null body as the text "null"; if serializing throws, an empty string comes
	 * back instead.
	 */
	public String getBodyParam(){
		try {
			Gson gson = new Gson();
			return gson.toJson(bodyParam);
		} catch (Exception e) {
			return "";
		}
	}

	public void setBodyParam(Entity bodyParam) {
		this.bodyParam = bodyParam;
	}

	public HashMap<String, String> getHeaderParam() {
		return headerParam;
	}

	public void setHeaderParam(HashMap<String, String> headerParam) {
		this.headerParam = headerParam;
	}

	public HashMap<String, Object> getPathParam() {
		return pathParam;
	}

	public void setPathParam(HashMap<String, Object> pathParam) {
		this.pathParam = pathParam;
	}


	/**
	 * Fills "key/<val>" placeholders and "key=" query entries in the url with the
	 * parameter values, appending any parameter the url does not mention yet.
	 */
	public String convertUrl()
	{
		String key=null;
		String value=null;
		boolean flag=true;



		if(pathParam!=null)
		{
		for (Map.Entry<String, Object> entry : pathParam.entrySet()) 
		{
			key=entry.getKey();
			key=key+"/";
			// String, Long, Boolean and Double values are formatted; any other value by its text.
			if(entry.getValue() instanceof String){
				value=key+(  String)entry.getValue();
			} else if(entry.getValue() instanceof Long){
				value=key+(  Long)entry.getValue();
			} else if(entry.getValue() instanceof Boolean){
				value=key+(  Boolean)entry.getValue();
			} else if(entry.getValue() instanceof Double){
				value=key+(  Double)entry.getValue();
			} else {
				value=key+entry.getValue();
			}

			key=key+"<val>";
			key=key.trim();
			if(!url.contains(key)){
				url+="/";
				url+=value.trim();
			}
			else{
				url=url.replace(key, value.trim());
			}
		}
		}
		if(queryParam != null){
			for (Map.Entry<String, Object> entry : queryParam.entrySet()) 
			{
			key=entry.getKey();
			key=key+"=";
			key=key.trim();
			
			if(entry.getValue() instanceof String){
				value=key+(  String)entry.getValue();
			} else if(entry.getValue() instanceof Long){
				value=key+(  Long)entry.getValue();
			} else if(entry.getValue() instanceof Boolean){
				value=key+(  Boolean)entry.getValue();
			} else if(entry.getValue() instanceof Double){
				value=key+(  Double)entry.getValue();
			} else {
				value=key+entry.getValue();
			}
			
			if(!url.contains(key)){
				// flag tracks what this loop appended; a url that carries a query of its own gets
				// "&" too.
				if(flag && !url.contains("?"))
				{
					url+="?";
					url+=(value.trim());
					flag=false;
				}
				else		{
				url+="&";
				url+=value.trim();
				}
			}else{
				// When the key text already appears, for example "q=" in "list?q=", every
				// occurrence becomes "q=x" and nothing is appended.
				url=url.replace(key, value.trim());
			}
		}

		}
		System.out.println("Url : "+url);
		// The url field itself has been rewritten, so getUrl now returns this value and a second
		// call to convertUrl works on the already filled text.
		return url;
	}
	/**
	 * Serializes only the header map; the path, query and body parameters are not included.
	 */
	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(headerParam);
	}
}
