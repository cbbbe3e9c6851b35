/*
 * Runs ReloadConfigProvider and ReloadConfigConsumer against an in-process ZooKeeper from
 * Curator's TestingServer to check the reload round trip. The provider publishes a config URL
 * under a parent path. Each consumer registers a child, calls its reload function with the URL at
 * start and after each notify, and writes back whether that call succeeded. The tests poll with
 * await because watch events arrive asynchronously.
 */
package com.vallalia.qfwrapper.configTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallalia.qfwrapper.ZKTools.EventListener;
import com.vallalia.qfwrapper.configTool.reloadConfig.ChildConfigModel;
import com.vallalia.qfwrapper.configTool.reloadConfig.ReloadConfigConsumer;
import com.vallalia.qfwrapper.configTool.reloadConfig.ReloadConfigProvider;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.curator.test.TestingServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ZooKeeperConfigTest {

    /**
     * Both tests share this server and use different parent paths, so their children never mix.
     */
    static TestingServer zookeeper;

    @BeforeClass
    public static void startZooKeeper() throws Exception {
        // The true argument starts the server at once.
        zookeeper = new TestingServer(true);
    }

    @AfterClass
    public static void stopZooKeeper() throws Exception {
        zookeeper.close();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds, then asserts once more, so a timeout
        // fails on the condition's final value.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    static ChildConfigModel onlyChild(ReloadConfigProvider provider) throws Exception {
        Map<String, ChildConfigModel> children = provider.getChildren();
        // Exactly one consumer must be registered under the provider's path.
        assertEquals(1, children.size());
        return children.values().iterator().next();
    }

    @Test
    public void consumerReloadsAtStartAndOnEachNotifyAndReportsToTheProvider() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<String>();
        // Records each watch event as its type and path, so the first child registration can be
        // awaited.
        EventListener listener = (zk, path, type) -> events.add(type + " " + path);
        final ReloadConfigProvider provider = new ReloadConfigProvider("/qfwrapper/reload/gjdairox001",
                zookeeper.getConnectString(), listener, "http://127.0.0.1:18080/conf/v1");
        final List<String> urls = new CopyOnWriteArrayList<String>();
        // The consumer registers and runs the reload function inside its constructor, so urls
        // holds the first URL by the next assertion.
        new ReloadConfigConsumer("/qfwrapper/reload/gjdairox001", zookeeper.getConnectString(), "wrapper",
                url -> urls.add(url), "/check", 8080);

        assertEquals(Collections.singletonList("http://127.0.0.1:18080/conf/v1"), urls);
        ChildConfigModel child = onlyChild(provider);
        assertTrue(child.isRet());
        // The child reports the version it applied, which matches the provider's current data
        // after a successful reload.
        assertEquals(provider.getDataConfig().getVersion(), child.getVersion());
        assertEquals("wrapper", child.getSystem());
        assertTrue(child.getCheckUrl(), child.getCheckUrl().matches("http://.+:8080/check"));
        await(() -> events.size() > 0 && events.get(0).startsWith("CHILD_ADDED /qfwrapper/reload/gjdairox001/"));

        Thread.sleep(5);
        provider.notify("http://127.0.0.1:18080/conf/v2");
        // Waits for both the second reload call and the child's version catching up with the
        // provider's new data.
        await(() -> urls.size() == 2 && onlyChild(provider).getVersion().equals(provider.getDataConfig().getVersion()));
        assertEquals("http://127.0.0.1:18080/conf/v2", urls.get(1));
        assertTrue(onlyChild(provider).isRet());

        RouteNodeTree tree = provider.getNodeTreeData();
        assertEquals("/qfwrapper/reload/gjdairox001", tree.getParent().getPath());
        // The parent node holds properties text with the reload URL on its first line, and the
        // child's text carries reload.ret=true.
        assertTrue(tree.getParent().getData().startsWith("qcsysconf.wrapper.reloadurl=http://127.0.0.1:18080/conf/v2\n"));
        assertEquals(1, tree.getChildren().size());
        assertTrue(tree.getChildren().get(0).getData().contains("reload.ret=true\n"));
    }

    @Test
    public void aFailingReloadIsReportedWithItsMessage() throws Exception {
        final ReloadConfigProvider provider = new ReloadConfigProvider("/qfwrapper/reload/gjsairia001",
                zookeeper.getConnectString(), (zk, path, type) -> { }, "http://127.0.0.1:18080/conf/v1");
        new ReloadConfigConsumer("/qfwrapper/reload/gjsairia001", zookeeper.getConnectString(), "wrapper", url -> {
            if (url.endsWith("v2")) {
                // A reload function that throws is reported, not passed on: the child gets ret
                // false and the exception message as errMsg.
                throw new IllegalStateException("no such config: " + url);
            }
            return true;
        }, "check", 8080);
        provider.notify("http://127.0.0.1:18080/conf/v2");
        await(() -> !onlyChild(provider).isRet());
        assertEquals("no such config: http://127.0.0.1:18080/conf/v2", onlyChild(provider).getErrMsg());
    }
}
