package com.bytedance.msdk.api.v2;

import java.util.Map;

/** Stand-in for the GroMore user info used for traffic segmentation. */
public class GMConfigUserInfoForSegment {
    private String channel;
    private String subChannel;
    private String gender;
    private String userId;
    private String userValueGroup;
    private int age;
    private Map<String, String> customInfos;

    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getSubChannel() { return subChannel; }
    public void setSubChannel(String subChannel) { this.subChannel = subChannel; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserValueGroup() { return userValueGroup; }
    public void setUserValueGroup(String userValueGroup) { this.userValueGroup = userValueGroup; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public Map<String, String> getCustomInfos() { return customInfos; }
    public void setCustomInfos(Map<String, String> customInfos) { this.customInfos = customInfos; }
}
