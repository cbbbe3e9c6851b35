/*
 * Maps a codeBase to an airline, with status, OTA and one-way flags plus create and update
 * timestamps. Callers read and write its fields only through the accessors.
 */
package com.vallalia.qfwrapper.bean.qcsysconf;

import java.sql.Timestamp;

public class AirLineWrapperMapping {
    private Long id;
    private String codeBase;
    private String airline;
    /**
     * status and isOta are ints, so they read 0 when never set.
     */
    private int status;
    private int isOta;
    //0:往返 1:单程
    private int isOneway;
    private Timestamp createTime;
    private Timestamp updateTime;

    public AirLineWrapperMapping() {
    }

    /**
     * This constructor takes no isOneway argument, so the field keeps its default 0, which the
     * field comment defines as round trip, until setIsOneway is called.
     */
    public AirLineWrapperMapping(Long id, String codeBase, String airline, int status, int isOta, Timestamp createTime, Timestamp updateTime) {
        this.id = id;
        this.codeBase = codeBase;
        this.airline = airline;
        this.status = status;
        this.isOta = isOta;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeBase() {
        return codeBase;
    }

    public void setCodeBase(String codeBase) {
        this.codeBase = codeBase;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsOta() {
        return isOta;
    }

    public void setIsOta(int isOta) {
        this.isOta = isOta;
    }

    public int getIsOneway() {
        return isOneway;
    }

    /**
     * Per the field comment, 0 means round trip and 1 one-way; other values are not checked here.
     */
    public void setIsOneway(int isOneway) {
        this.isOneway = isOneway;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "AirLineWrapperMapping{" +
                "id=" + id +
                ", codeBase='" + codeBase + '\'' +
                ", airline='" + airline + '\'' +
                ", status=" + status +
                ", isOta=" + isOta +
                ", isOneway=" + isOneway +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }
}
