// Stand-in for the U8 framework's analytics plugin interface: the tracking events a channel's
// statistics plugin receives.
package com.u8.sdk;

public interface IAnalytics extends IPlugin {
    int PLUGIN_TYPE = 5;

    void startLevel(String level);

    void failLevel(String level);

    void finishLevel(String level);

    void startTask(String task, String type);

    void failTask(String task);

    void finishTask(String task);

    void pay(double cash, int gold);

    void buy(String item, int num, double cash);

    void use(String item, int num, double cash);

    void bonus(String item, int num, double cash, int reason);

    void levelup(int level);

    void login(String account);

    void logout();
}
