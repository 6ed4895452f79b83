/*
 * Mutable data holder for one role row: the numeric role code, an image resource id, and the
 * display name and description text.
 */
package com.galvotra.daiwa.family.invite;

public class InviteRole {
    /**
     * The numeric code that RoleUtils.isGuardian tests, and that is passed to createInviteCode or
     * updateRole.
     */
    private int role;
    private int roleImgRes;
    private String roleName,roleDescribe;

    public InviteRole(int role,int roleImgRes, String roleName, String roleDescribe) {
        this.role = role;
        this.roleImgRes = roleImgRes;
        this.roleName = roleName;
        this.roleDescribe = roleDescribe;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getRoleImgRes() {
        return roleImgRes;
    }

    public void setRoleImgRes(int roleImgRes) {
        this.roleImgRes = roleImgRes;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleDescribe() {
        return roleDescribe;
    }

    public void setRoleDescribe(String roleDescribe) {
        this.roleDescribe = roleDescribe;
    }
}
