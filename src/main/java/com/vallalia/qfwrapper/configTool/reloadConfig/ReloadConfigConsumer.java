/*
 * Keeps one system in step with a shared reload URL held in a ZooKeeper parent node. At
 * construction it reloads once from the parent's URL and publishes the outcome as its child data.
 * After that, a connection watcher repeats the reload each time the parent data changes. The
 * reload itself is delegated to a ReloadHandle. This class only reads the parent record and writes
 * a child record holding this host's check URL, the system name, the parent version, a timestamp
 * and the result, all through ConfigFieldUtil.
 */
package com.vallalia.qfwrapper.configTool.reloadConfig;

import com.vallalia.qfwrapper.configTool.ConfigConsumer;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.curator.framework.api.CuratorWatcher;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReloadConfigConsumer extends ConfigConsumer{

    private static Logger logger = LoggerFactory.getLogger(ReloadConfigConsumer.class);
    private ReloadHandle reloadHandle;

    public ReloadConfigConsumer(String zNode, String zkAddress, String system, ReloadHandle reloadHandle, String checkUri, int port) {
        super(zNode,zkAddress);
        this.reloadHandle = reloadHandle;
        super.addConnectionWatcher(new ReloadWatcher(reloadHandle,system,checkUri,port));
        init(system, checkUri, port);
    }

    /**
     * A failure in the first reload or in writing the child record is rethrown as a
     * RuntimeException, so the constructor fails rather than returning.
     */
    private void init(String system, String checkUri, int port) {
        boolean reloadResult;
        try {
            reloadResult = reload();
        } catch (Exception e) {
            throw new RuntimeException("init reload exception", e);
        }

        try {
            ZDataConfig dataConfig = getDataConfig();
            String version = dataConfig.getVersion();
            long now = System.currentTimeMillis();
            String checkUrl = generateUrl(checkUri, port);

            // No error message is recorded here, because a reload exception has already aborted
            // init above.
            String content = ConfigFieldUtil.generateChildContent(checkUrl,system,version,now,null,reloadResult);
            setChildData(content);
        } catch (Exception e) {
            throw new RuntimeException("init set check url error", e);
        }
    }

    public boolean reload() throws Exception {
        ZDataConfig dataConfig = getDataConfig();
        String url = dataConfig.getReloadUrl();

        return reloadHandle.reload(url);
    }

    public class ReloadWatcher implements CuratorWatcher {
        private ReloadHandle reloadHandle;
        private String system;
        private String checkUri;
        private int port;

        public ReloadWatcher(ReloadHandle reloadHandle, String system, String checkUri, int port) {
            this.reloadHandle = reloadHandle;
            this.system = system;
            this.checkUri = checkUri;
            this.port = port;
        }

        @Override
        public void process(WatchedEvent event) throws Exception {
            logger.info("watcher 事件：{}", event);

            if(event.getState() == Watcher.Event.KeeperState.Expired){
                useWatch(this);
            }

            if(event.getType() == Watcher.Event.EventType.NodeDataChanged){
                useWatch(this);
            }

            if(Watcher.Event.EventType.NodeDataChanged.equals(event.getType())){
                ZDataConfig dataConfig = getDataConfig();
                String version = dataConfig.getVersion();
                String url = dataConfig.getReloadUrl();

                String message = null;
                boolean reloadResult;
                try {
                    reloadResult = reloadHandle.reload(url);
                } catch (Exception e) {
                    reloadResult = false;
                    message = e.getMessage();
                }

                long now = System.currentTimeMillis();
                String checkUrl = generateUrl(checkUri, port);

                String content = ConfigFieldUtil.generateChildContent(checkUrl,system,version,now,message, reloadResult);
                setChildData(content);
            }
        }

    }

    public ZDataConfig getDataConfig() throws Exception {
        String data = getData();
        return ConfigFieldUtil.parseParentConfig(data);
    }

    private String generateUrl(String uri,int port) throws UnknownHostException {
        StringBuilder sb = new StringBuilder();
        sb.append("http://");
        String ip = InetAddress.getLocalHost().getHostAddress();
        sb.append(ip);

        sb.append(":").append(port);

        uri = (uri==null?"":uri);
        uri = uri.trim();
        while (uri.startsWith("/")) {
            uri = uri.substring(1);
        }

        sb.append("/").append(uri);
        return sb.toString();
    }

}
