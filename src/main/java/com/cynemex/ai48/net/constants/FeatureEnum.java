package com.cynemex.ai48.net.constants;

/** Paid features. */
public enum FeatureEnum {
    AI_TOOL
}
