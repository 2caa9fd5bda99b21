package com.torsatro.fitzer.bean;

/**
 * 类名: UserFormBlank 类描述: 表单没有填写错误值枚举定义
 * 
 */
public enum UserFormBlank {
    /** 账号为空 **/
    ACCOUNT_IS_BLANK,
    /** 密码为空 **/
    PASSWORD_IS_BLANK,
    /** 确认密码为空 **/
    CONFIG_PASSWORD_IS_BLANK,
    /** 手机号为空 **/
    PHONE_IS_BLANK,
    /** 邮箱为空 **/
    EMAIL_IS_BLANK,
    /** 昵称为空 **/
    NIKE_NAME_IS_BLANK,
    /** 密码跟确认密码不匹配 **/
    PASSWORD_DIFFRENT_CONFIG_PASSWORD

}
