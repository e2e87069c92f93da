/*
 * Five channel buckets that AppUtils.getChannel picks in declaration order, each holding a code
 * string.
 */
package com.weldator.iosapp.kulauncher.utilities;

public enum ChannelType {

    A_CHANNEL("0"), 
    B_CHANNEL("1"),
    C_CHANNEL("2"), D_CHANNEL("3"), E_CHANNEL("4");

    public String channelCode;
    private ChannelType(String channelCode) {
        this.channelCode = channelCode;
    }

}
