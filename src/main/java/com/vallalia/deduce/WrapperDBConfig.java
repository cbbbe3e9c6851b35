/*
 * Mutable bean holding one configuration record keyed by a wrapper id, with creation and update
 * timestamps, a status, two sizes and two optional limits; it has only getters, setters and a
 * toString that prints every field.
 */
package com.vallalia.deduce;

import java.math.BigInteger;
import java.sql.Timestamp;

public class WrapperDBConfig {
	
	/**
	 * Boxed Long, so it stays null until set, unlike the primitive fields.
	 */
	private Long id;
	private String wrapperid;
	private String zhname;
	/**
	 * Primitive int, so an unset flightType reads as 0 rather than null; the same holds for
	 * status.
	 */
	private int flightType;
	private String db;
	private Timestamp createtime;
	private Timestamp updatetime;
	private int status;
	/**
	 * BigInteger lets allSize and dataSize hold values beyond the long range; both are null until
	 * set.
	 */
	private BigInteger allSize;
	private BigInteger dataSize;
	/**
	 * Integer rather than int, so either limit may be null, and callers can tell that apart from a
	 * limit of 0.
	 */
	private Integer createtimeLimit;
	private Integer totalPriceLimit;
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getWrapperid() {
		return wrapperid;
	}
	public void setWrapperid(String wrapperid) {
		this.wrapperid = wrapperid;
	}
	public String getZhname() {
		return zhname;
	}
	public void setZhname(String zhname) {
		this.zhname = zhname;
	}
	public int getFlightType() {
		return flightType;
	}
	public void setFlightType(int flightType) {
		this.flightType = flightType;
	}
	public String getDb() {
		return db;
	}
	public void setDb(String db) {
		this.db = db;
	}
	public Timestamp getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}
	public Timestamp getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(Timestamp updatetime) {
		this.updatetime = updatetime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public BigInteger getAllSize() {
		return allSize;
	}
	public void setAllSize(BigInteger allSize) {
		this.allSize = allSize;
	}
	public BigInteger getDataSize() {
		return dataSize;
	}
	public void setDataSize(BigInteger dataSize) {
		this.dataSize = dataSize;
	}
	public Integer getCreatetimeLimit() {
		return createtimeLimit;
	}
	public void setCreatetimeLimit(Integer createtimeLimit) {
		this.createtimeLimit = createtimeLimit;
	}
	public Integer getTotalPriceLimit() {
		return totalPriceLimit;
	}
	public void setTotalPriceLimit(Integer totalPriceLimit) {
		this.totalPriceLimit = totalPriceLimit;
	}
	@Override
	public String toString() {
		// Concatenates every field in declaration order; null fields print as "null" and
		// timestamps use Timestamp.toString.
		return "WrapperDBConfig [id=" + id + ", wrapperid=" + wrapperid
				+ ", zhname=" + zhname + ", flightType=" + flightType + ", db="
				+ db + ", createtime=" + createtime + ", updatetime="
				+ updatetime + ", status=" + status + ", allSize=" + allSize
				+ ", dataSize=" + dataSize + ", createtimeLimit="
				+ createtimeLimit + ", totalPriceLimit=" + totalPriceLimit
				+ "]";
	}

	

}
