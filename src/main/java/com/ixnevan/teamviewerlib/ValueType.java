/*
 * Storage types for statistic values; StatisticManager.copyValues validates each one.
 */
package com.ixnevan.teamviewerlib;

public enum ValueType {

    value_bit,
    value_tinyint,
    value_smallint,
    value_int,
    value_bigint,
    value_char2,
    value_varchar1000
}
