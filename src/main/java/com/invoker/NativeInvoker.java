package com.invoker;

/**
 * 类表（com.welnofen.ClassRegistry）中列出的类；工程中没有调用它的代码。
 */
public class NativeInvoker {
}
