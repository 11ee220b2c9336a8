package com.pritetix.wenke.rrbtext.newall_fabu;

/**
 * 二级分类(NewFBType 留的字段类型, 未使用)
 */
public class ErJiFenLei {
}
