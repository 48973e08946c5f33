/*
 * One page of certificate-activity members: totalPages gives the page count and paginateData holds
 * this page's CertificateUserListEntity rows, null if never filled.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateUserListEntity;

/**
 * 证书活动成员分页结果
 */
public class UsercerTificateUserListEntity {
    private int totalPages;
    private List<CertificateUserListEntity> paginateData;

    public int getTotalPages() {
        return totalPages;
    }

    public List<CertificateUserListEntity> getPaginateData() {
        return paginateData;
    }
}
