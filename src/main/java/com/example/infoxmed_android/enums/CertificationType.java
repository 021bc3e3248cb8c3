/*
 * The ordinal doubles as the backend code, so MyFragment indexes values() directly by it.
 */
package com.example.infoxmed_android.enums;

/**
 * 认证类型：按后台的认证类型代码排列（代码即序号，0 为未认证，名称见 CertificationUtils）
 */
public enum CertificationType {
    UNCERTIFIED, DOCTOR, PHARMACIST, NURSE, TECHNICIAN, RESEARCHER, MATHEMATICS, STUDENT, ENTERPRISE
}
