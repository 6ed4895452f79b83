package dk.zenvenix.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide mutable checkbox state. Every screen reads and writes the same static fields.
 */
public class StatusUtils {

    public static int CheckfalgTag1; //判断 一级评论 的多选框
    public static int CheckfalgTag2; //判断 二级评论 的多选框
    public static int AllCheckfalgTag; //判断 ALl 的多选框
    public static int JudgeCheckstaut; //获取 一级评论 的多选框 或者 二级评论 的多选框状态
    public static List<Long> childfalgcheck=new ArrayList<>(); //模块二级评论的多选框
}
