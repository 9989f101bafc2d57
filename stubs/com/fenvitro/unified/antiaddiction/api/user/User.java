// Stand-in for the FenviTro anti-addiction user: a tourist until real-name verification succeeds.
package com.fenvitro.unified.antiaddiction.api.user;

public class User {
    private final RealNameResult realNameResult;
    private final int age;

    public User(RealNameResult realNameResult, int age) {
        this.realNameResult = realNameResult;
        this.age = age;
    }

    public RealNameResult getRealNameResult() {
        return realNameResult;
    }

    public boolean isTourist() {
        return !realNameResult.isSuccess();
    }

    public boolean isChild() {
        return realNameResult.isSuccess() && age < 18;
    }

    public boolean isAdult() {
        return realNameResult.isSuccess() && age >= 18;
    }

    public int getAge() {
        return age;
    }
}
