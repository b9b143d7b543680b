package com.cognizant.trumobi.appintegration.clientsdk.connectors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.core.MetaDBManager;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.GenericException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTable;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumn;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumnDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableDao;
import com.cognizant.trumobi.appintegration.clientsdk.util.Device;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.ContentType;

/**
 * Writes a binary HTTP response to a file in the application folder. It returns an entity whose
 * matching String field holds that file's path.
 */
public class BinaryHandler {

	private String TAG = "BinaryHandler"; 
	private Context mContext = null;

	protected static BinaryHandler binaryHandler = null;
	private static MetaDBManager metaDBManager = null;
	private static DaoSession metaDaoSession = null;

	private BinaryHandler() {
		mContext = ClientSDKHelper.getContext();
		metaDBManager = ClientSDKHelper.getInstance(mContext).getMetaDBManager();
		// A failed session lookup is only logged and leaves metaDaoSession null, but the meta DB
		// lookup below needs it set.
		try {
			metaDaoSession = metaDBManager.getDaoSession(mContext);
		} catch (Exception e) {
			Log.e(TAG, "Unable to get Dao session in BinaryHandler", "911", TAG);
		}
	}
	
	/**
	 * @description Creates single instance for this class 
	 * @return Object of type <code>BinaryHandler</code>
	 */
	public static BinaryHandler getInstance() {
		// Creates the instance on the first call. The context and DAO session are captured once,
		// at that point.
		if (binaryHandler == null) {
			binaryHandler = new BinaryHandler();
			return binaryHandler;
		} else {
			return binaryHandler;
		}
	}


	/***
	 * @description This method will read the binary response, create a file in local storage and assign the 
	 * 				file path to the corresponding attribute of the response entity
	 * @param actionType Used to build the file details of the response
	 * @param responseStream Response <code>InputStream</code> from the HTTP connection
	 * @param resMap Response entity and attribute details
	 * @param resContentTypeStr Content type of the response
	 * @param fieldId Attribute name to be used instead of the one found in resMap, if not null
	 * @param responseFileName Content disposition from which the file name is taken
	 * @return List contains response entity along with binary file path
	 * @throws SDKException generic error which could occur during the process
	 */
	protected List<Entity> parseBinaryResponse(String actionType,
			InputStream responseStream,
			HashMap<Long, HashMap<String, ArrayList<String>>> resMap,
			String resContentTypeStr, String fieldId, String responseFileName) throws SDKException {
		List<Entity> resList = new ArrayList<Entity>();
		MultipartFileDetails fileDetails = getMultipartFileDetails(actionType, resMap, resContentTypeStr);
		// The string is used as the MIME type itself. This call and the one above run outside the
		// try, so their exceptions reach the caller without being rewrapped.
		ContentType contentType = ContentType.create(resContentTypeStr);		
		String fieldName = fileDetails.getColumnName();
		String className = fileDetails.getClassName();
		// A non-null fieldId overrides the column found in resMap.
		if (fieldId != null) {
			fieldName = fieldId;
		}
		try {
			String filePath = saveFileToStorage(responseStream, responseFileName, contentType);
			Log.d(TAG + " Response Class", className, "14", TAG);
			// The class must be loadable and have an accessible no-argument constructor. Otherwise
			// the failure is wrapped below.
			Class resClass = Class.forName(className);
			Entity resEntity = (Entity) resClass.newInstance();
			// getDeclaredFields skips inherited fields, so the path can only land on a field the
			// class declares itself. If no field matches, the entity is still returned, without a
			// path.
			Field[] attributes = resEntity.getClass().getDeclaredFields();           
			for (Field field : attributes) {
				String dataType = field.getType().getSimpleName(); 
				field.setAccessible(true);
				// Setting only the field value alone, where the field name matches 
				if (field.getName().equals(fieldName) && dataType.equals("String")) {
					field.set(resEntity, filePath);
				}
			}
			Log.d(TAG + " Final Json Result", resEntity.toString(), "14", "sdk");
			resList.add(resEntity);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}		
		return resList;
	}

	/**
	 * @description Create a file in local storage
	 * @param multipartStream Response <code>InputStream</code> from which the required 
	 * 							bytes are read
	 * @param multipartFileName Content disposition, if exists, to take the file name in local storage from
	 * @param contentType Used to get the actual type of the file
	 * @return returns the path of the file in the local storage
	 * @throws SDKException This exceptions can be thrown by this method, see {@link SDKException}
	 */
	private String saveFileToStorage(InputStream multipartStream, String multipartFileName, ContentType contentType) throws SDKException {
		// The extension chooses the image branch below. It also names the file when the
		// disposition gives no usable name.
		String fileExt = getFileExtension(contentType);
		String fileName = multipartFileName;
        System.out.println("file name - "+fileName);
        // Only the first ';' segment containing "filename" counts, and the text after its first
        // '=', without quotes, is used. For example, 'attachment; filename="report.pdf"' gives
        // 'report.pdf'. Earlier segments reset fileName, so the raw header is never used as a name.
        if (multipartFileName != null) {         	
			String[] fileNameArr = multipartFileName.split("\\;");
			for (String fileNameStr : fileNameArr) {
				if (fileNameStr.contains("filename")) {
					String[] fileNameTestArr = fileNameStr.split("\\=");				
					if (fileNameTestArr.length > 1) {
						fileName = getBaseFileName(fileNameTestArr[1].trim().replace("\"", ""));
					} else {
						fileName = null;
					}
					break;
				} else {
					fileName = null;
				}
			}
		}
		// Fallback name, for example 'File_1234567890123.pdf'. Two calls in the same millisecond
		// get the same name.
		if (fileName == null) {
			// Generate final file name
			fileName = "File_" + System.currentTimeMillis() + "." + fileExt;
		}
		FileOutputStream fos = null;
		try {
			// The folder string is used as a prefix with no separator added, so it must already
			// end with one.
			String fileNameFinal = Device.getInstance(mContext).getApplicationFolder() + fileName;
			// Creating file name in local storage
			File filePath = new File(fileNameFinal);
			// createNewFile returns false for an existing file, and the stream then truncates that
			// file. A repeated name therefore overwrites the earlier download.
			filePath.createNewFile();
			fos = new FileOutputStream(filePath);
			// Reading file content based on type
			byte[] filesbytes = null;
			// Images are decoded and re-encoded, so the bytes written differ from the bytes
			// received. A stream that cannot be decoded gives a null bitmap, which fails below and
			// is reported as an image error.
			if ((fileExt.equalsIgnoreCase("png")) || (fileExt.equalsIgnoreCase("jpg")) || (fileExt.equalsIgnoreCase("jpeg"))) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
			        Bitmap bitmap = BitmapFactory.decodeStream(multipartStream, null, options);
			        ByteArrayOutputStream streambyte = new ByteArrayOutputStream();
			        if (fileExt.equalsIgnoreCase("png")) {
			        	// PNG is lossless, so the quality value 0 is ignored. JPEG uses the
			        	// maximum quality, 100.
			        	bitmap.compress(Bitmap.CompressFormat.PNG, 0, streambyte);
			        } else {
			        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, streambyte);
			        }
		            filesbytes = streambyte.toByteArray();
	            	// Writing the bytes to storage
					fos.write(filesbytes);
				} catch (Exception e) {
					// Both streams are closed here because this throw skips the closing calls
					// after the branches. An outer handler then wraps the exception again.
					fos.close();
					multipartStream.close();
					throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, "Unable to decode the image, Please check if EDS is sending a proper image file", e);
				}
			} else {
				int inByte;
				while ((inByte = multipartStream.read()) != -1) {
					fos.write(inByte);
				}
			}
			// Closing input and output streams
			fos.close();
			multipartStream.close();
			Log.d(TAG + " Response File Name", fileName, "14", "sdk");
			Log.d(TAG + " Response File Path", fileNameFinal, "14", "sdk");
			return fileNameFinal;
		} catch (IOException ie) {
			throw new GenericException(ExceptionConstants.IO_ERRORCODE, ie.getMessage(), ie);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		} finally {
			// Closing again after the calls above does nothing; after a failure it releases both.
			try {
				if (fos != null) {
					fos.close();
				}
				multipartStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @description gets the last path element of a file name
	 * @param name file name as given in the content disposition
	 * @return the name without any directory part, or null if nothing usable remains
	 */
	private String getBaseFileName(String name) {
		// Drops everything up to the last '/' or backslash, so '../docs/a.txt' gives 'a.txt'. A
		// blank, '.' or '..' result returns null, and the caller then generates a name.
		String baseName = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if (baseName.trim().length() == 0 || baseName.equals(".") || baseName.equals("..")) {
			return null;
		}
		return baseName;
	}

	/**
	 * @description gets the final file extension from the content type
	 * @param contentType content type of the response
	 * @return file extension matching the mime type
	 */
	private String getFileExtension(ContentType contentType){
		String mimeType = contentType.getMimeType();
		String extType = null;
		Log.d(TAG + " - MimeType", mimeType, "101", TAG);
		if(mimeType.equalsIgnoreCase("application/xml")){
			extType = "xml";
		}else if(mimeType.equalsIgnoreCase("application/msword")){
			extType = "doc";
		}else if(mimeType.equalsIgnoreCase("application/vnd.ms-excel")){
			extType = "xls";
		}else if(mimeType.equalsIgnoreCase("application/pdf")){
			extType = "pdf";
		}else if(mimeType.equalsIgnoreCase("application/octet-stream")){
			// Any application/octet-stream response is saved with the 'zip' extension.
			extType = "zip";
		}else if(mimeType.equalsIgnoreCase("image/jpeg")){
			extType = "jpeg";
		}else if(mimeType.equalsIgnoreCase("image/png")){
			extType = "png";
		}else if(mimeType.equalsIgnoreCase("text/plain")){
			extType = "txt";
		}else if(mimeType.equalsIgnoreCase("text/html")){
			extType = "html";
		}else if(mimeType.equalsIgnoreCase("application/bin")){
			extType = "bin";
		}
		
		// Unlisted types fall back to the subtype. For example, 'image/gif' gives 'gif', and
		// 'image/jpg' gives 'jpg', which still takes the JPEG branch. 'video/' gives 'video'
		// because split drops the empty trailing part, and an empty string gives 'bin'.
		if(extType == null){
			if(mimeType.contains("/")){
				String[] mimeTypeArr = mimeType.split("/");
				if(mimeTypeArr.length > 1){
					extType = mimeTypeArr[1];
				}else{
					extType = mimeTypeArr[0];
				}
			}else{
				if(mimeType.length() > 0){
					extType = mimeType;
				}else{
					extType = "bin";
				}
			}
		}
		Log.d(TAG + " - File Extension", extType, "101", TAG);
		return extType;
	}

	/**
	 * @description Get the multipart file information from resMap
	 * @param actionName Used to create the file name
	 * @param resMap HashMap will containing the attribute name and java type which has content type
	 * @param contentType Contains the content type
	 * @return returns the details about the file to be created
	 * @throws SDKException
	 */
	private MultipartFileDetails getMultipartFileDetails(String actionName, HashMap<Long, HashMap<String, ArrayList<String>>> resMap, String contentType) throws SDKException {

		String className = null;
		String columnName = null;
		ContentType contentTypeTemp = null;
		String fileName = null;
		try {
			// resMap keys must run from 1 to size with no gaps. A missing key fails and is wrapped
			// as GenericException.
			for(long i=1; i<=resMap.size(); i++) {
				Iterator<String> it = resMap.get(i).keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					// The part of the key after the first '|' must name a loadable class, for
					// example 'a|pkg.Foo' gives 'pkg.Foo'.
					className = key.split("\\|")[1];		
					Class mainClass = Class.forName(className);
					ArrayList<String> columnEntries = resMap.get(i).get(key);
					String columnDataType = null;
					String columnParamType = null;
					String columnContentType = null;
					// Entries have the form 'column|dataType|paramType|…|contentType', and the
					// fourth field is never read. An entry with fewer than five fields reuses the
					// previous entry's content type under this key, and fails if there is none.
					for (int k=0; k<columnEntries.size(); k++) {
						if (columnEntries.get(k).split("\\|").length > 0) {
							columnName = columnEntries.get(k).split("\\|")[0];
						}
						if (columnEntries.get(k).split("\\|").length > 1) {
							columnDataType = columnEntries.get(k).split("\\|")[1];
						}
						if (columnEntries.get(k).split("\\|").length > 2) {
							columnParamType = columnEntries.get(k).split("\\|")[2];
						}
						if (columnEntries.get(k).split("\\|").length > 4) {
							columnContentType = columnEntries.get(k).split("\\|")[4];
						}					
						// The first non-JSON column ends only this inner loop. Later keys and
						// entries still overwrite className and columnName, so both end up holding
						// the last ones read.
						if (!columnContentType.equalsIgnoreCase("application/json")) {
							fileName = mainClass.getSimpleName() + "_" + actionName + "_" + columnName;	
							// This uses the response content type passed in, not the column's own
							// type.
							contentTypeTemp = ContentType.create(contentType);
							break;
						}
					}					
				}
			}
			MultipartFileDetails multipartFileDetails = new MultipartFileDetails();
			multipartFileDetails.setClassName(className);
			multipartFileDetails.setColumnName(columnName);
			multipartFileDetails.setContentType(contentTypeTemp);
			multipartFileDetails.setFileName(fileName);
			return multipartFileDetails;
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}
	}

	/***
	 * Gets the file details of the response class from the meta info db
	 * @param className Response class name
	 * @param contentType Content type to be matched
	 * @return details of the first column with the matching content type, or null
	 */
	private MultipartFileDetails getMultipartFileDetails(String className, String contentType) {
		MultipartFileDetails multipartFileDetails = null;
		// Getting table_id from orchestration table using Class name as the key 
		EntityDao orchestrationTableDao = metaDaoSession.getDao(OrchestrationTable.class);          	
		String orchestrationTableQuery = "where " + OrchestrationTableDao.Properties.className.columnName
				+ " = ? and " + OrchestrationTableDao.Properties.tableType.columnName
				+ " = ?";
		// get(0) needs at least one RESPONSE row for this class and throws if there is none. Only
		// the first row is used.
		OrchestrationTable orchestrationTable = (OrchestrationTable) orchestrationTableDao.queryRaw(orchestrationTableQuery, className, "RESPONSE").get(0);
		EntityDao orchestrationTableColumnDao = metaDaoSession.getDao(OrchestrationTableColumn.class);
		orchestrationTableQuery =  "where " + OrchestrationTableColumnDao.Properties.tableId.columnName
				+ " = ?" + " and " + OrchestrationTableColumnDao.Properties.contentType.columnName
				+ " != ?";
		String tableID = String.valueOf(orchestrationTable.getTableId());
		// The query already excludes JSON columns. The loop takes the first remaining column whose
		// type matches, ignoring case, and the method returns null if none matches.
		List<Entity> orchTableMainColList = orchestrationTableColumnDao.queryRaw(orchestrationTableQuery, tableID, "application/json");
		Iterator<Entity> orchTableColIter = orchTableMainColList.iterator();
		while (orchTableColIter.hasNext()) {
			OrchestrationTableColumn orchestrationTableColumn = (OrchestrationTableColumn) orchTableColIter.next();
			String elementContentType = orchestrationTableColumn.getContentType();
			if (elementContentType.equalsIgnoreCase(contentType)) {
				String elementColumnName = null;
				ContentType contentTypeTemp = null;
				String fileName = null;
				// Getting the fields which has the matching content type
				fileName = elementColumnName + "_" + System.currentTimeMillis();
				contentTypeTemp = ContentType.create(elementContentType);
				multipartFileDetails = new MultipartFileDetails();
				multipartFileDetails.setClassName(className);
				multipartFileDetails.setColumnName(elementColumnName);
				multipartFileDetails.setContentType(contentTypeTemp);
				multipartFileDetails.setFileName(fileName);
				Log.e(TAG + " - className", className);
				Log.e(TAG + " - columnName", elementColumnName);
				Log.e(TAG + " - contentType", contentTypeTemp.getMimeType());
				Log.e(TAG + " - fileName", fileName);
				break;
			}
		}
		return multipartFileDetails;
	}
	
	/**
	 * Class for containing the additional field details about the file obtained from meta info db
	 *
	 */
	protected class MultipartFileDetails {

		private String fileKey = null;
		private String fileName = null;
		private String className = null;
		private String columnName = null;
		private ContentType contentType = null;
		private File file = null;

		protected String getFileKey() {
			return fileKey;
		}
		protected void setFileKey(String fileKey) {
			this.fileKey = fileKey;
		}
		protected String getFileName() {
			return fileName;
		}
		protected void setFileName(String fileName) {
			this.fileName = fileName;
		}
		protected String getClassName() {
			return className;
		}
		protected void setClassName(String className) {
			this.className = className;
		}
		protected String getColumnName() {
			return columnName;
		}
		protected void setColumnName(String columnName) {
			this.columnName = columnName;
		}
		protected ContentType getContentType() {
			return contentType;
		}
		protected void setContentType(ContentType contentType) {
			this.contentType = contentType;
		}
		protected File getFile() {
			return file;
		}
		protected void setFile(File file) {
			this.file = file;
		}

	}

}
