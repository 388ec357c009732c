package com.quariria.security;

public class SubjectInfo {
}
