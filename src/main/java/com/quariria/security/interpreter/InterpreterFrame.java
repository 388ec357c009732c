package com.quariria.security.interpreter;

public class InterpreterFrame {
}
