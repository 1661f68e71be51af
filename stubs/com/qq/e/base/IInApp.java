package com.qq.e.base;

/**
 * Stand-in for the Tencent ad SDK's marker of in-app activities: no members.
 */
public interface IInApp {
}
