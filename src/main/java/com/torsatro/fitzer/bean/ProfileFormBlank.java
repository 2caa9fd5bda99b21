package com.torsatro.fitzer.bean;

/**
 * 
 * 类名: ProfileFormBlank
 * 类描述:表单没有填写错误值枚举定义
 */
public enum ProfileFormBlank {
    /**所填身高为空**/
     HEIGHT_IS_BLANK,
    /**所填体重为空**/
     WEIGHT_IS_BLANK,
    /**所填年龄为空**/
     AGE_IS_BLANK,
    /**
     * Time span field left empty, in line with the other blank values.
     */
    TIME_SPAN_IS_BLANK,
    /**闹铃的时间**/
     TIME_SETTING_ERROR,
     /**所填要是否震动**/
     STRIDE_IS_BLANK,
    /**身高格式错误**/
     HEIGHT_SETTING_ERROR,
    /**体重格式错误**/
     WEIGHT_SETTING_ERROR,
    /**年龄格式错误**/
    AGE_SETTING_ERROR,
    /**是否震动的格式错误**/
    STRIDE_SETTING_ERROR,
}
