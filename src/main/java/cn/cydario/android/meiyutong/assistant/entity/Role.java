/*
 * Carries a role's id, name, zip, image and file name strings, a list of PointTimes and a checked
 * flag, on top of whatever BaseEntity provides. Every field except the flag comes from the
 * constructor, and each has a setter, so instances stay mutable after construction.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import cn.cydario.android.meiyutong.assistant.base.BaseEntity;

import java.util.List;

public class Role extends BaseEntity {

    private String roleId;
    private String roleName;
    private String roleZip;
    private String roleImage;
    private String roleFileName;

    /**
     * Kept by reference as given; null is stored unchanged and getPointTimes returns it.
     */
    private List<PointTimes> pointTimes;

    /**
     * Not a constructor argument, so every new Role starts unchecked and callers change it with
     * setChecked.
     */
    private boolean isChecked = false;

    /**
     * The first five parameters are all Strings, so swapping two of them still compiles and
     * silently mislabels fields; keep the order id, name, zip, image, file name.
     */
    public Role(String roleId, String roleName, String roleZip, String roleImage, String roleFileName, List<PointTimes> pointTimes) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleZip = roleZip;
        this.roleImage = roleImage;
        this.roleFileName = roleFileName;
        this.pointTimes = pointTimes;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleZip() {
        return roleZip;
    }

    public void setRoleZip(String roleZip) {
        this.roleZip = roleZip;
    }

    public String getRoleImage() {
        return roleImage;
    }

    public void setRoleImage(String roleImage) {
        this.roleImage = roleImage;
    }

    public String getRoleFileName() {
        return roleFileName;
    }

    public void setRoleFileName(String roleFileName) {
        this.roleFileName = roleFileName;
    }

    public List<PointTimes> getPointTimes() {
        return pointTimes;
    }

    public void setPointTimes(List<PointTimes> pointTimes) {
        this.pointTimes = pointTimes;
    }
}
