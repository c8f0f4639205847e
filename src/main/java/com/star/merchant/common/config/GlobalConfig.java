/*
 * Lazily built singleton that works out, once, the directory where the app keeps its databases and
 * exposes it as a path string.
 */
package com.star.merchant.common.config;

import com.star.merchant.common.ui.BaseApplication;

import java.io.File;

/**
 * 全局配置：应用数据的存放位置
 */
public class GlobalConfig {
    private static GlobalConfig instance;

    /** 数据库目录（应用私有的 databases 目录），以分隔符结尾 */
    public final String databasePath;

    private GlobalConfig() {
        // users.db is used only to locate the databases directory, so the file does not have to
        // exist; getParentFile gives its folder.
        File dir = BaseApplication.getAppContext().getDatabasePath("users.db").getParentFile();
        dir.mkdirs();
        databasePath = dir.getAbsolutePath() + File.separator;
    }

    public static synchronized GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }
}
