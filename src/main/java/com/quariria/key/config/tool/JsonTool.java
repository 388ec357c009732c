package com.quariria.key.config.tool;

public class JsonTool {
}
