/*
 * Upload record stored through ORMLite, with id as the table's primary key.
 */
package com.rensarel.m.boat.entity;

import com.j256.ormlite.field.DatabaseField;
import com.wyt.app.lib.bean.BaseEntity;

/**
 * 下载后在上传文件时采取该类作为请求参数封装
 *
 */
public class OfflineFileUploadInfo extends BaseEntity{
	/**
	 * id = true makes this the identifier column, so records with the same id refer to one row.
	 */
	@DatabaseField(id = true)
	private Integer id;
	@DatabaseField
	private String code;
	@DatabaseField
	private String fileSource;
	@DatabaseField
	private String staus;
	/**
	 * remark中 0 头像 1 身份证正面 2 身份证反面/资格证 3 驾驶证
	 * 4 车头照 5 证件照片 6 车辆登记证
	 */
	@DatabaseField
	private String remark;
	@DatabaseField
	private String rId;

}
