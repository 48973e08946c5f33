/*
 * Constants only, with no logic. Each value is a dotted name under the wisdom prefix, grouped by
 * module, and must match the server's method name exactly, including case.
 */
package net.ralrivel.project.wisdom.global;

/**
 * 接口方法名，随表单字段 method 提交到应用服务器根地址
 */
public class Urls {
    /** 系统登录 */
    public static final String SYSTEM_LOGIN_URI = "wisdom.system.login.login";
    /**
     * The login-module names share the wisdom.system.login prefix and differ only in the last
     * segment, such as getRegister and register.
     */
    public static final String SYSTEM_LOGIN_GETREGISTER_URI = "wisdom.system.login.getRegister";
    public static final String SYSTEM_LOGIN_LISTSPECIALTY_URI = "wisdom.system.login.listSpecialty";
    public static final String SYSTEM_LOGIN_REGISTER_URI = "wisdom.system.login.register";
    public static final String USER_DETAIL_URI = "wisdom.user.detail";
    /**
     * These names are the same kind as the others, method names and not addresses, and are sent to
     * the same root.
     */
    public static final String APP_GETCURRENTVERSION_URI = "wisdom.app.getCurrentVersion";
    public static final String TERM_LIST_ALL_URI = "wisdom.term.listAll";
    public static final String CLASS_ROOM_LIST_GROUP_URI = "wisdom.classroom.listGroup";
    /**
     * CLASSROOM_VISITLOG_URI writes its prefix without the underscore that CLASS_ROOM_ uses, so a
     * search for either form finds only some of the classroom names.
     */
    public static final String CLASS_ROOM_LIST_BY_TERM_URI = "wisdom.classroom.listByTerm";
    public static final String CLASSROOM_VISITLOG_URI = "wisdom.classroom.visitLog";
    public static final String COURSE_DETAIL_URI = "wisdom.course.detail";
    /**
     * This constant has no _URI suffix, unlike its neighbours, but its value has the same dotted
     * form; INTERACTION_CURRENT_PAUSEACTION and INTERACTION_CURRENT_SIGNROLLCALL are the same.
     */
    public static final String STUDY_COURSEVERSION_INDEX = "wisdom.study.courseversion.index";
    public static final String STUDY_COURSEVERSION_GETACTIVITYNODE_URI = "wisdom.study.courseversion.getActivityNode";
    /** 学习报告 */
    public static final String STUDY_REPORT_LIST_URI = "wisdom.study.report.list";
    /** 课堂互动 */
    public static final String INTERACTION_CURRENT_LIST_ACTION_URL = "wisdom.interaction.current.listAction";
    /**
     * The _URL suffix in this group does not mean an address: the values are method names like the
     * rest.
     */
    public static final String INTERACTION_CURRENT_REFRESH_ACTION_URL = "wisdom.interaction.current.refreshAction";
    public static final String INTERACTION_CURRENT_REFRESH_QUESTION_URL = "wisdom.interaction.current.refreshQuestion";
    public static final String INTERACTION_CURRENT_PAUSEACTION = "wisdom.interaction.current.pauseAction";
    public static final String INTERACTION_CURRENT_SIGNROLLCALL = "wisdom.interaction.current.signRollCall";
    public static final String INTERACTION_CURRENT_CANTEST_URI = "wisdom.interaction.current.canTest";
    public static final String INTERACTION_CURRENT_HASCLASSROOMTEAM_URI = "wisdom.interaction.current.hasClassroomTeam";
    public static final String INTERACTION_HISTORY_LISTHISTORYACTION_URI = "wisdom.interaction.history.listHistoryAction";
    /**
     * userGrade and getUserGrade are two different method names; they differ only by the get
     * prefix.
     */
    public static final String GRADE_USERGRADE_URI = "wisdom.grade.userGrade";
    public static final String GRADE_GETUSERGRADE_URI = "wisdom.grade.getUserGrade";
    /** 学习笔记 */
    public static final String STUDYNOTE_LISTMY_URI = "wisdom.studynote.listMy";
    /**
     * The note names share the wisdom.studynote prefix, and each action, such as save, update and
     * remove, is a separate method name.
     */
    public static final String STUDYNOTE_LISTSHARED_URI = "wisdom.studynote.listShared";
    public static final String STUDYNOTE_GET_URI = "wisdom.studynote.get";
    public static final String STUDYNOTE_SAVE_URI = "wisdom.studynote.save";
    public static final String STUDYNOTE_UPDATE_URI = "wisdom.studynote.update";
    public static final String STUDYNOTE_REMOVE_URI = "wisdom.studynote.remove";
    /** 作业 */
    public static final String HOMEWORK_GETCOURSEACTIVITY_URI = "wisdom.homework.getCourseActivity";
    public static final String HOMEWORK_STARTSTUDY_URI = "wisdom.homework.startStudy";
    public static final String HOMEWORK_SUBMIT_URI = "wisdom.homework.submit";
    /**
     * The review lists are three separate names: listReview, listMyReview and
     * listPeerAssessmentReview.
     */
    public static final String HOMEWORK_LISTREVIEW_URI = "wisdom.homework.listReview";
    public static final String HOMEWORK_LISTMYREVIEW_URI = "wisdom.homework.listMyReview";
    public static final String HOMEWORK_LISTPEERASSESSMENTREVIEW_URI = "wisdom.homework.listPeerAssessmentReview";
    public static final String HOMEWORK_LISTSUBMITUSERHOMEWORK_URI = "wisdom.homework.listSubmitUserHomework";
    public static final String HOMEWORK_GETUSERHOMEWORK_URI = "wisdom.homework.getUserHomework";
    public static final String HOMEWORK_STUDENTREVIEW_URI = "wisdom.homework.studentReview";
    /** 讨论 */
    public static final String ACTIVITY_DISCUSS_LISTDISCUSS_URI = "wisdom.activity.discuss.listDiscuss";
    /**
     * The submit name sits under the same wisdom.activity.discuss prefix as the list and reply
     * names.
     */
    public static final String ACTIVITY_DISCUSS_SUBMIT_URI = "wisdom.activity.discuss.submit";
    /** 一条评论的回复 */
    public static final String ACTIVITY_DISCUSS_LISTREPLY_URI = "wisdom.activity.discuss.listReply";
    /** 第二课堂 */
    public static final String EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST = "wisdom.extra.activity.userCertificateUserList";
    /**
     * EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST has no suffix, while the other extra names end in
     * _URI; all use the wisdom.extra prefix.
     */
    public static final String EXTRA_ACTIVITY_LISTMYSIGNUP_URI = "wisdom.extra.activity.listMySignUp";
    public static final String EXTRA_INTEREST_LIST_URI = "wisdom.extra.interest.list";
    public static final String EXTRA_INTEREST_SAVE_URI = "wisdom.extra.interest.save";
}
