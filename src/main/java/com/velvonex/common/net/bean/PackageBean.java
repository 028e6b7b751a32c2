/*
 * Gson writes these two fields as package_id and package_name. There are setters but no getters,
 * so the values leave the object only through reflection, as Gson reads fields directly.
 */
package com.velvonex.common.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The package part of every request: package_id and package_name.
 */
public class PackageBean {

    @SerializedName("package_id")
    private String packageId;
    @SerializedName("package_name")
    private String packageName;

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
