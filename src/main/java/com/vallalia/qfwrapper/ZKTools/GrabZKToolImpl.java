/*
 * Wraps one Curator client that is started in the constructor and shared by every method to read,
 * write, create, delete and watch ZooKeeper nodes. Child watches are backed by PathChildrenCache
 * instances, which are remembered so that close can shut them down before the client itself. Most
 * methods pass Curator's exceptions straight to the caller, while checkExist turns any failure
 * into false.
 */
package com.vallalia.qfwrapper.ZKTools;

import com.google.common.base.Charsets;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.api.CuratorWatcher;
import org.apache.curator.framework.recipes.cache.PathChildrenCache;
import org.apache.curator.framework.recipes.cache.PathChildrenCacheEvent;
import org.apache.curator.framework.recipes.cache.PathChildrenCacheListener;
import org.apache.curator.framework.state.ConnectionStateListener;
import org.apache.curator.retry.ExponentialBackoffRetry;
import org.apache.curator.utils.CloseableUtils;
import org.apache.zookeeper.CreateMode;

/**
 * GrabZKTool on Apache Curator. Data is read and written as UTF-8 text; new nodes start empty.
 */
public class GrabZKToolImpl implements GrabZKTool {

    /**
     * Started once at construction; every operation goes through it until close.
     */
    private final CuratorFramework client;

    /**
     * Copy-on-write, so close can iterate while another thread registers a listener without a
     * ConcurrentModificationException.
     */
    private final List<PathChildrenCache> caches = Lists.newCopyOnWriteArrayList();

    /**
     * @param zkAddress the connect string, e.g. "127.0.0.1:2181"
     */
    public GrabZKToolImpl(String zkAddress) {
        // A failed operation is retried up to 3 times, waiting about 1000 ms before the first
        // retry and longer before each later one.
        client = CuratorFrameworkFactory.newClient(zkAddress, new ExponentialBackoffRetry(1000, 3));
        client.start();
    }

    @Override
    public List<String> getChildren(String path) throws Exception {
        return client.getChildren().forPath(path);
    }

    /**
     * Hands every child event of path to listener, with the child's path (null for connection
     * events), and returns the children there are now.
     */
    @Override
    public List<String> listenChildrenPath(String path, final EventListener listener, boolean nodeData) throws Exception {
        // nodeData decides whether the cache also fetches each child's data along with its path.
        PathChildrenCache cache = new PathChildrenCache(client, path, nodeData);
        cache.getListenable().addListener(new PathChildrenCacheListener() {
            @Override
            public void childEvent(CuratorFramework curatorFramework, PathChildrenCacheEvent event) throws Exception {
                String childPath = event.getData() == null ? null : event.getData().getPath();
                // The event type is handed on unchanged, so listeners see Curator's own type
                // values.
                listener.nodeChanged(GrabZKToolImpl.this, childPath, event.getType());
            }
        });
        cache.start();
        caches.add(cache);
        // The returned list comes from a separate direct read of path, not from the cache.
        return getChildren(path);
    }

    @Override
    public void addPersistentNode(String path) throws Exception {
        // Missing parents are created too, and the node gets empty data; an existing node makes
        // create throw.
        client.create().creatingParentsIfNeeded().withMode(CreateMode.PERSISTENT).forPath(path, new byte[0]);
    }

    @Override
    public String addEphemeralNode(String nodePath) throws Exception {
        // The node is removed when this client's session ends; the path actually created is
        // returned.
        return client.create().creatingParentsIfNeeded().withMode(CreateMode.EPHEMERAL).forPath(nodePath, new byte[0]);
    }

    /**
     * Registers connectionStateListener; the caller sets its own watcher on path again from it.
     */
    @Override
    public void addConnectionWatcher(String path, CuratorWatcher curatorWatcher,
                                     ConnectionStateListener connectionStateListener) {
        client.getConnectionStateListenable().addListener(connectionStateListener);
    }

    @Override
    public void put(String path, String data) throws Exception {
        // Overwrites the data whatever its current version; a missing node makes setData throw.
        client.setData().forPath(path, data.getBytes(Charsets.UTF_8));
    }

    /**
     * Sets a one-shot watcher on path's data.
     */
    @Override
    public void useWatcher(String path, CuratorWatcher curatorWatcher) throws Exception {
        // The data read here is discarded; the call is made only to set the watch.
        client.getData().usingWatcher(curatorWatcher).forPath(path);
    }

    @Override
    public String getData(String path) throws Exception {
        return new String(client.getData().forPath(path), Charsets.UTF_8);
    }

    @Override
    public boolean isConnected() {
        return client.getZookeeperClient().isConnected();
    }

    @Override
    public void deletePath(String path) throws Exception {
        client.delete().forPath(path);
    }

    @Override
    public boolean checkExist(String path) {
        try {
            // checkExists gives a Stat or null, and any exception, such as a lost connection, also
            // gives false, so false does not prove the node is absent.
            return client.checkExists().forPath(path) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void close() {
        // Caches are closed before the client they use; closeQuietly swallows failures so that
        // every cache is still closed.
        for (PathChildrenCache cache : caches) {
            CloseableUtils.closeQuietly(cache);
        }
        client.close();
    }
}
