// Stand-in for the Android TV companion library (com.google.android.media.tv.companionlibrary),
// not served: it is a sample library in source form, never published on the registry. Holds the
// channel fields the project sets, including the stream URL (setChannelstream) it adds.
package com.google.android.media.tv.companionlibrary.model;

public final class Channel {
    private String displayName;
    private String displayNumber;
    private String channelLogo;
    private String channelStream;
    private int originalNetworkId;
    private int transportStreamId;
    private int serviceId;
    private InternalProviderData internalProviderData;

    private Channel() {
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNumber() {
        return displayNumber;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public String getChannelstream() {
        return channelStream;
    }

    public int getOriginalNetworkId() {
        return originalNetworkId;
    }

    public int getTransportStreamId() {
        return transportStreamId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public InternalProviderData getInternalProviderData() {
        return internalProviderData;
    }

    @Override
    public String toString() {
        return "Channel{displayNumber=" + displayNumber + ", displayName=" + displayName
                + ", originalNetworkId=" + originalNetworkId + "}";
    }

    public static final class Builder {
        private final Channel channel = new Channel();

        public Builder setDisplayName(String displayName) {
            channel.displayName = displayName;
            return this;
        }

        public Builder setDisplayNumber(String displayNumber) {
            channel.displayNumber = displayNumber;
            return this;
        }

        public Builder setChannelLogo(String channelLogo) {
            channel.channelLogo = channelLogo;
            return this;
        }

        public Builder setChannelstream(String channelStream) {
            channel.channelStream = channelStream;
            return this;
        }

        public Builder setOriginalNetworkId(int originalNetworkId) {
            channel.originalNetworkId = originalNetworkId;
            return this;
        }

        public Builder setTransportStreamId(int transportStreamId) {
            channel.transportStreamId = transportStreamId;
            return this;
        }

        public Builder setServiceId(int serviceId) {
            channel.serviceId = serviceId;
            return this;
        }

        public Builder setInternalProviderData(InternalProviderData internalProviderData) {
            channel.internalProviderData = internalProviderData;
            return this;
        }

        public Channel build() {
            Channel c = new Channel();
            c.displayName = channel.displayName;
            c.displayNumber = channel.displayNumber;
            c.channelLogo = channel.channelLogo;
            c.channelStream = channel.channelStream;
            c.originalNetworkId = channel.originalNetworkId;
            c.transportStreamId = channel.transportStreamId;
            c.serviceId = channel.serviceId;
            c.internalProviderData = channel.internalProviderData;
            return c;
        }
    }
}
