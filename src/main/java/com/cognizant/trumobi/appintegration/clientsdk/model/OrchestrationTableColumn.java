package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Metadata row for one column of an orchestration table, keyed by columnId and linked by tableId.
 */
public class OrchestrationTableColumn extends Entity {

	private Long tableId;
	private Long columnId;
	private String columnName;
	private String dataType;
	private String columnType;
	private Boolean isIndexRequired;
	private String indexType;
	private Boolean isPrimaryKey;
	private Boolean isDynamicColumn;
	private String actionType;
	private Boolean isEncryptable;
	private String paramType;
	private String contentType;

	public OrchestrationTableColumn() {
		super();
	}

	public void setTableId(Long tableId) {
		this.tableId = tableId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setIndexRequired(Boolean isIndexRequired) {
		this.isIndexRequired = isIndexRequired;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	public Boolean isPrimaryKey() {
		return isPrimaryKey;
	}

	public void setPrimaryKey(Boolean isPrimaryKey) {
		this.isPrimaryKey = isPrimaryKey;
	}

	public void setDynamicColumn(Boolean isDynamicColumn) {
		this.isDynamicColumn = isDynamicColumn;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public Boolean getIsEncryptable() {
		return isEncryptable;
	}

	public void setIsEncryptable(Boolean isEncryptable) {
		this.isEncryptable = isEncryptable;
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

}
