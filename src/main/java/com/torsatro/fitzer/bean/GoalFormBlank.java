package com.torsatro.fitzer.bean;

/**
 * 类名: GoalFormBlank 类描述: 目标表单填写错误枚举值
 * 
 */
public enum GoalFormBlank {
    /** 目标为空 **/
    GOAL_IS_BLANK,
}
