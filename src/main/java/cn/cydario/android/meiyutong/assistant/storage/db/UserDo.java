/*
 * Keeps the logged-in user as a LitePal LoginUser row. Login state means any row exists, and the
 * current user is the first row findAll returns. saveLoginUser inserts on the first save;
 * otherwise it merges the non-empty fields of the given object into the stored row through
 * updataUser. delectAllUser removes every row, after which isLogin returns false.
 */
package cn.cydario.android.meiyutong.assistant.storage.db;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;

import java.util.List;

import org.litepal.crud.DataSupport;

public class UserDo {
    public static boolean isLogin(){
        // Loads every row only to test whether any exist; a null or empty list means logged out.
        List<LoginUser> loginUsers= DataSupport.findAll(LoginUser.class);
        if (loginUsers!=null && loginUsers.size()>0){
            return true;
        }else {
            return false;
        }
    }

     /*
      * 获取当前用户 （只可能在用户登录情况下使用，用户没有登录，直接使用则为null）
      */
    public static LoginUser getLoginUser(){
        List<LoginUser> loginUsers= DataSupport.findAll(LoginUser.class);
        if (loginUsers!=null && loginUsers.size()>0){
            return loginUsers.get(0);//取数据库中的第一个用户。
        }else {
            return null;
        }
    }
    /*
     * 在数据中保存用户数据。
            */
    public static boolean saveLoginUser(LoginUser user){
        //如果数据库中没有用户，就在第一次的时候插入用户
        if (getLoginUser() == null)
            return user.save();
        //如果数据库中有数据则更新传入的非空字段
        else{
            // In this branch the passed object is not saved itself; only its non-empty fields are
            // copied onto the stored row.
            return updataUser(user);
        }
    }

    /************************************user表***********************************************/
    public static int delectAllUser(){
        // Returns the number of rows deleted, as reported by LitePal.
        return DataSupport.deleteAll(LoginUser.class);
    }
    public static boolean updataUser(LoginUser user){
        LoginUser stored= getLoginUser();
        if (stored != null) {
            // Each field is copied only when it is non-null and non-empty. A partial update, for
            // example one carrying just a new nickname, leaves the other stored fields as they
            // are, and no field can be cleared to empty this way.
            if (user.getUserId()!=null && !user.getUserId().equals(""))
                stored.setUserId(user.getUserId());
            if (user.getSex()!=null && !user.getSex().equals(""))
                stored.setSex(user.getSex());
            if (user.getImage()!=null && !user.getImage().equals(""))
                stored.setImage(user.getImage());
            if (user.getNickName()!=null && !user.getNickName().equals(""))
                stored.setNickName(user.getNickName());
            if (user.getPoint()!=null && !user.getPoint().equals(""))
                stored.setPoint(user.getPoint());
            if (user.getIsClasses()!=null && !user.getIsClasses().equals(""))
                stored.setIsClasses(user.getIsClasses());
            if (user.getPhone()!=null && !user.getPhone().equals(""))
                stored.setPhone(user.getPhone());
            if (user.getAddress()!=null && !user.getAddress().equals(""))
                stored.setAddress(user.getAddress());
            if (user.getUserDate()!=null && !user.getUserDate().equals(""))
                stored.setUserDate(user.getUserDate());
            return stored.save();
        }
        // With no stored row there is nothing to update, and nothing is inserted.
        return false;
    }

    /************************************user表***********************************************/
}
