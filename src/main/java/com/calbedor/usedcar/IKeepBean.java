package com.calbedor.usedcar;

public interface IKeepBean {
}
