package com.quariria.security;

public class SubjectItem {
}
