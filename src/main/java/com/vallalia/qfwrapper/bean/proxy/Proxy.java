/*
 * Holds one proxy's id, address, port and type code; the three-argument constructor sets address,
 * port and type, and only id can change afterwards.
 */
package com.vallalia.qfwrapper.bean.proxy;

/**
 * A proxy handed out by wproxy. type is a ProxyType code.
 */
public class Proxy {

    /**
     * Stays 0 unless setId is called.
     */
    private int id;
    private String ip;
    private int port;
    private int type;

    /**
     * Leaves every field at its default, null or 0.
     */
    public Proxy() {
    }

    public Proxy(String ip, int port, int type) {
        this.ip = ip;
        this.port = port;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Proxy{" +
                "id=" + id +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", type=" + type +
                '}';
    }
}
