/*
 * Publishes the shared reload URL to the parent ZooKeeper node and reads back the per-system child
 * records that consumers write beneath it. At construction it keeps an existing parent record. It
 * writes dataUrl only when that record cannot be read or parsed, or has a blank reload URL.
 */
package com.vallalia.qfwrapper.configTool.reloadConfig;

import com.google.common.collect.Maps;
import com.vallalia.qfwrapper.ZKTools.EventListener;
import com.vallalia.qfwrapper.configTool.ConfigProvider;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ReloadConfigProvider extends ConfigProvider {

    public ReloadConfigProvider(String zNode, String zkAddress, EventListener eventListener, String dataUrl) {
        super(zNode, zkAddress, eventListener);
        ZDataConfig zDataConfig;
        try {
            String data = getData();
            zDataConfig = ConfigFieldUtil.parseParentConfig(data);
        }catch (Exception e){
            zDataConfig = null;
        }

        if(zDataConfig == null || StringUtils.isBlank(zDataConfig.getReloadUrl())) {
            try {
                notify(dataUrl);
            } catch (Exception e) {
                throw new RuntimeException("write reload url error");
            }
        }
    }

    /**
     * Wraps the URL in the parent record format before handing it to the base notify. The version
     * is the current millisecond time as text, the same number that is written as updatetime.
     */
    @Override
    public void notify(String url) throws Exception {
        String content = getReloadContent(url);
        super.notify(content);
    }

    private String getReloadContent(String reloadUrl) {
        long now = System.currentTimeMillis();
        String version = Long.toString(now);

        return ConfigFieldUtil.generateParentData(reloadUrl, version, now);
    }

    /**
     * Returns a map keyed by child node name, with each value parsed from the node at zNode/child.
     * Returns null when the base returns no child list.
     */
    public Map<String,ChildConfigModel> getChildren() throws Exception {
        List<String> childrenData = getChildrenData();
        if(childrenData == null){
            return null;
        }

        Map<String,ChildConfigModel> childConfigModels = Maps.newHashMap();
        for(String child : childrenData) {
            String data = grabZKTool.getData(zNode.concat("/").concat(child));
            childConfigModels.put(child,ConfigFieldUtil.parseChildConfig(data));
        }

        return childConfigModels;

    }

    public ZDataConfig getDataConfig() throws Exception {
        return ConfigFieldUtil.parseParentConfig(getData());
    }


}
