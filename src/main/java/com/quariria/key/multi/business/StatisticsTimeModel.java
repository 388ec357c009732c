package com.quariria.key.multi.business;

public class StatisticsTimeModel {
}
