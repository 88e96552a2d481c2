// Stand-in for android-maps-extensions' ClusteringSettings (it only wraps Google Maps, which can't
// run here).
package com.androidmapsextensions;

public class ClusteringSettings {
    private ClusterOptionsProvider clusterOptionsProvider;
    private boolean addMarkersDynamically;
    private double clusterSize = 180;

    public ClusteringSettings clusterOptionsProvider(ClusterOptionsProvider provider) {
        this.clusterOptionsProvider = provider;
        return this;
    }

    /**
     * Stored but never read here; in the library it limits added markers to the visible region.
     */
    public ClusteringSettings addMarkersDynamically(boolean addMarkersDynamically) {
        this.addMarkersDynamically = addMarkersDynamically;
        return this;
    }

    public ClusteringSettings clusterSize(double clusterSize) {
        this.clusterSize = clusterSize;
        return this;
    }

    public ClusterOptionsProvider getClusterOptionsProvider() {
        return clusterOptionsProvider;
    }

    public double getClusterSize() {
        return clusterSize;
    }
}
