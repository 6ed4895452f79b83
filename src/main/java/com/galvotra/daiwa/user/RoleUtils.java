/*
 * Maps integer role codes to permission checks. Role 1 is a guardian and role 2 an administrator,
 * and both count as admin. Roles 3 to 5 pass isOneAuth and 6 or higher pass isTwoAuth.
 */
package com.galvotra.daiwa.user;

  public class RoleUtils {
    public static final int ONE_ROLE =  1;
    public static final int ADMIN_ROLE =  2;
    public static final int TWO_ROLE =  3;
    public static final int THREE_ROLE = 6;

    public static final boolean isAdmin(int role) {
        return isGuardian(role) || isAdministrator(role);
    }


    /**
     * True for roles 1 and 2 whatever isVisitor is, and for any role when the user is not a
     * visitor.
     */
    public static final boolean isHaveReleaseNewsFeedAuth(int role, boolean isVisitor) {
        return isAdmin(role) || ! isVisitor;
    }

    public static final boolean isHaveReleasePlanAuth(int role, boolean isVisitor) {
        return isAdmin(role) || ! isVisitor ;
    }

    //管理员
    public static final boolean isAdministrator(int role){
        // Only role 2 satisfies 1 < role < 3.
        return  role < TWO_ROLE && role > ONE_ROLE;
    }

    //监护人
    public static final boolean isGuardian(int role){
        // Only role 1 satisfies 0 < role < 2; zero and negative roles are not guardians.
        return   role < ADMIN_ROLE  && role >  0;
    }

    //一级权限
    public static final boolean isOneAuth(int role){
        return   role < THREE_ROLE  && role >=   TWO_ROLE ;
    }
    //二级权限
    public static final boolean isTwoAuth(int role) {
        return role >= THREE_ROLE;
    }
}
