/*
 * Maps backend HTTP endpoints onto Java method signatures that Retrofit turns into requests at
 * runtime. Paths, query strings, headers and bodies all come from the annotations and the call
 * arguments. No field or shared state is kept here, so each call stands alone, and callers pass
 * the session token on every call where a "token" header parameter is declared. Results arrive on
 * RxJava Flowable or Observable streams, either as BaseEntity wrappers bound to entity types or as
 * String bodies the caller reads itself. Several paths are declared more than once with different
 * return types or query sets, so callers can choose the typed form or the String form.
 */
package com.brabevik.http;

import com.brabevik.headmaster.entity.TeacherDetailEntity;
import com.brabevik.headmaster.entity.TeacherListEntity;
import com.brabevik.teacher.entity.ActivityEntity;
import com.brabevik.teacher.entity.ApplyCountModel;
import com.brabevik.teacher.entity.BaseEntity;
import com.brabevik.teacher.entity.ChooseStudentItem;
import com.brabevik.teacher.entity.ClassBasicInfo;
import com.brabevik.teacher.entity.ClassList;
import com.brabevik.teacher.entity.ClassRecord;
import com.brabevik.teacher.entity.ClassStudentItem;
import com.brabevik.teacher.entity.CommentClassItem;
import com.brabevik.teacher.entity.CommentHomework;
import com.brabevik.teacher.entity.CommentLable;
import com.brabevik.teacher.entity.CommentStudentInfo;
import com.brabevik.teacher.entity.CommentStudentItem;
import com.brabevik.teacher.entity.CourseDetailDm;
import com.brabevik.teacher.entity.CourseListItem;
import com.brabevik.teacher.entity.CouseInfo;
import com.brabevik.teacher.entity.DataEntity;
import com.brabevik.teacher.entity.GrowthRecord;
import com.brabevik.teacher.entity.HomeworkClassItem;
import com.brabevik.teacher.entity.HomeworkDetailEntity;
import com.brabevik.teacher.entity.HomeworkItem;
import com.brabevik.teacher.entity.HomeworkStastic;
import com.brabevik.teacher.entity.ImageItem;
import com.brabevik.teacher.entity.LeaveClassInfo;
import com.brabevik.teacher.entity.LeaveDetailEntity;
import com.brabevik.teacher.entity.LessonChooseStudentItem;
import com.brabevik.teacher.entity.MineInfo;
import com.brabevik.teacher.entity.MonthClassHeaderEntity;
import com.brabevik.teacher.entity.MonthClassItem;
import com.brabevik.teacher.entity.MonthRecordItem;
import com.brabevik.teacher.entity.MyLeaveDetailEntity;
import com.brabevik.teacher.entity.MyLeaveEntity;
import com.brabevik.teacher.entity.NotificationItem;
import com.brabevik.teacher.entity.SchoolCourseDetailEntity;
import com.brabevik.teacher.entity.SighInfoEntity;
import com.brabevik.teacher.entity.SignHistory;
import com.brabevik.teacher.entity.StudentBasicInfo;
import com.brabevik.teacher.entity.StudentBean;
import com.brabevik.teacher.entity.StudentEvaDetailItem;
import com.brabevik.teacher.entity.StudentEvaItem;
import com.brabevik.teacher.entity.StudentHomeworkItem;
import com.brabevik.teacher.entity.StudentInfo;
import com.brabevik.teacher.entity.StudentItem;
import com.brabevik.teacher.entity.StudentLeaveEntity;
import com.brabevik.teacher.entity.TeacherEvaEntity;
import com.brabevik.teacher.entity.TeacherHomeData;
import com.brabevik.teacher.entity.TotalChartEntity;
import com.brabevik.teacher.entity.UpdateEntity;
import com.brabevik.teacher.entity.UserInfo;
import com.brabevik.teacher.entity.UserInfoEntity;
import com.brabevik.teacher.entity.VerifyCodeBean;
import com.brabevik.teacher.entity.WeekTab;
import com.brabevik.teacher.entity.recordlessons.LessonBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation of this interface as a proxy. A path without a leading slash
 * resolves against the base URL and keeps any path segment in it; a path with a leading slash
 * replaces that segment. No request is sent until a returned stream is subscribed, and with the
 * RxJava call adapter each new subscription sends a fresh request.
 */
public interface Apiservice {
    //login
    @POST("api/teacher/login/v0")
    Flowable<BaseEntity<UserInfo.DataBean>> doLogin(@Body() RequestBody requestBody);

    /**
     * Retrofit URL-encodes the mobile path value, so a slash inside it goes out as %2F and does
     * not split the path. A null mobile is rejected before sending, while a null uuid only drops
     * the uuid query. The body comes back as a String, not a BaseEntity.
     */
    @GET("api/bims/verify/code/{mobile}")
    Flowable<String> getVercodeForRegist(@Path("mobile") String mobile, @Query("uuid") String uuid);

    /**
     * Same mobile-in-path shape as getVercodeForRegist, but under the teacher prefix and bound to
     * BaseEntity of VerifyCodeBean. No token header is declared, so this interface sends none.
     */
    @GET("api/teacher/verify/code/{mobile}")
    Flowable<BaseEntity<VerifyCodeBean>> getCode(@Path("mobile") String mobile);

    /**
     * A RequestBody is passed through without conversion, so its media type and bytes are exactly
     * what the caller built; the response data is typed as String.
     */
    @POST("api/teacher/verify/code/check")
    Flowable<BaseEntity<String>> verifyCode(@Body RequestBody body);

    /**
     * Takes a caller-built body and declares no token header; the field names inside the body are
     * set by the caller, not by this signature.
     */
    @POST("api/teacher/update/password")
    Flowable<BaseEntity<String>> doPassword(@Body RequestBody body);

    //courseinfo
    @GET("api/teacher/syllabus/week/list")
    Flowable<BaseEntity<List<WeekTab>>> getWeekInfo(@Query("date") String date);

    /**
     * Unlike getWeekInfo, this variant carries the token header and has no teacher prefix in its
     * path. It yields the body as a String on an Observable instead of a typed list.
     */
    @GET("api/syllabus/week/list")
    Observable<String> doCourseWeek(@Header("token") String tokens, @Query("date") String date);


    //校长syl
    @GET("api/principal/syllabus/{schoolId}/list")
    Flowable<BaseEntity<List<CouseInfo>>> getPCourseInfo(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("fromTime") String fromTime, @Query("toTime") String toTime);

    /**
     * fromTime and toTime are appended in declaration order; either one, if null, is left out of
     * the query string rather than sent empty.
     */
    @GET("api/teacher/syllabus/{teacherId}/list")
    Flowable<BaseEntity<List<CouseInfo>>> doCallInfo(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("fromTime") String fromTime, @Query("toTime") String toTime);

    /**
     * Same request as doCallInfo; only the result differs, a String on a Flowable for callers that
     * parse the body themselves.
     */
    @GET("api/teacher/syllabus/{teacherId}/list")
    Flowable<String> doCallInfo1(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("fromTime") String fromTime, @Query("toTime") String toTime);

    /**
     * A third form of the same syllabus request, this time an Observable of String.
     */
    @GET("api/teacher/syllabus/{teacherId}/list")
    Observable<String> doCList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("fromTime") String fromTime, @Query("toTime") String toTime);

    /**
     * The data is a list of Integer values for the given date; which integers are included is
     * decided by the server.
     */
    @GET("api/teacher/syllabus/{teacherId}/date")
    Flowable<BaseEntity<List<Integer>>> doDate(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("date") String date);

    /**
     * Java selects this overload when four arguments are given, the teacherId among them. classId
     * is a primitive long and is always sent, so 42 becomes classId=42; the String ids elsewhere
     * are dropped when null.
     */
    @GET("api/teacher/{teacherId}/call/date/v1")
    Flowable<BaseEntity<List<Integer>>> getCourseCalenderData(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("classId") long classId, @Query("date") String date);

    /**
     * Three-argument overload with no teacherId segment and a principal path. It returns an
     * Observable, not a Flowable, so callers of the two overloads subscribe to different stream
     * types.
     */
    @GET("api/principal/class/call/date")
    Observable<BaseEntity<List<Integer>>> getCourseCalenderData(@Header("token") String tokens, @Query("classId") long classId, @Query("date") String date);

    /**
     * The four-argument form adds the teacherId path and the v1 suffix; it and the principal
     * overload both bind each element to CouseInfo.SyllabusInfoVosBean.
     */
    @GET("api/teacher/{teacherId}/call/info/v1")
    Flowable<BaseEntity<List<CouseInfo.SyllabusInfoVosBean>>> getCourseRecord(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("classId") long classId, @Query("date") String date);

    /**
     * Principal overload of getCourseRecord; its element type matches the teacher form, so callers
     * can share their list handling.
     */
    @GET("api/principal/call/info")
    Flowable<BaseEntity<List<CouseInfo.SyllabusInfoVosBean>>> getCourseRecord(@Header("token") String tokens, @Query("classId") long classId, @Query("date") String date);


    /**
     * The elements bind to HomeworkClassItem; getPClassList returns the same type for the
     * school-level path.
     */
    @GET("api/teacher/{teacherId}/all/classId")
    Flowable<BaseEntity<List<HomeworkClassItem>>> doClassInfo(@Header("token") String tokens, @Path("teacherId") String teacherId);

    /**
     * A raw BaseEntity has no type argument, so no payload type is bound and callers see only the
     * wrapper's own fields.
     */
    @POST("api/teacher/task/{teacherId}/course/upload")
    Flowable<BaseEntity> doAddHomeWork(@Header("token") String tokens, @Path("teacherId") String teacherId, @Body RequestBody body);

    /**
     * sort is a primitive boolean written by toString, so every request carries sort=true or
     * sort=false, while a null classId or page drops that query.
     */
    @GET("api/task/{teacherId}/course/detail/list")
    Observable<String> doHomeWorklist(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("classId") String classId, @Query("sort") boolean sort, @Query("page") String page);

    /**
     * Needs only the token and the teacherId path; the class list comes back unparsed as a String.
     */
    @GET("api/teacher/task/{teacherId}/classlist")
    Observable<String> doClassList(@Header("token") String tokens, @Path("teacherId") String teacherId);

    /**
     * Posts to the v1 comment path under the task prefix; uploadHomeWorkImg uses the same
     * parameters but a different path.
     */
    @POST("api/task/{teacherId}/comment/v1")
    Observable<String> uploadHomeWork(@Header("token") String tokens, @Path("teacherId") String teacherId, @Body RequestBody body);

    /**
     * The body is the caller's RequestBody and the reply stays a String; the path ends in release
     * rather than comment.
     */
    @POST("api/task/{teacherId}/release")
    Observable<String> uploadHomeWorkImg(@Header("token") String tokens, @Path("teacherId") String teacherId, @Body RequestBody body);

    /**
     * schoolId fills the path and type is the only query.
     */
    @GET("api/principal/{schoolId}/homePage")
    Observable<String> getMainData(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("type") String type);
    /**
     * Takes a single time query with schoolId in the path; the reply is a String.
     */
    @GET("api/principal/{schoolId}/core/data")
    Observable<String> getPMainData(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("time") String time);
    /**
     * The month variant takes only time, while getAttendance below adds type.
     */
    @GET("api/principal/{schoolId}/education/attendance/month")
    Observable<String> getAttendanceList(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("time") String time);

    /**
     * This call and the teach and consumeAnalyse calls below share one shape: schoolId in the
     * path, then time and type queries in that order, each omitted if null.
     */
    @GET("api/principal/{schoolId}/education/attendance")
    Observable<String> getAttendance(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("time") String time, @Query("type") String type);

    @GET("api/principal/{schoolId}/education/teach")
    Observable<String> getGiveLessons(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("time") String time, @Query("type") String type);

    /**
     * Adds a teacher segment to the path used by getGiveLessons, with the same two queries.
     */
    @GET("api/principal/{schoolId}/education/teach/teacher")
    Observable<String> getGiveLessonsList(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("time") String time, @Query("type") String type);
    /**
     * Teacher-level counterpart of getFireLessons, with the same query pair.
     */
    @GET("api/principal/{schoolId}/education/consumeAnalyse/teacher")
    Observable<String> getFireLessonsList(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("time") String time, @Query("type") String type);
    @GET("api/principal/{schoolId}/education/consumeAnalyse")
    Observable<String> getFireLessons(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("time") String time, @Query("type") String type);

    /**
     * Requests the expenditure path with time and type queries.
     */
    @GET("api/principal/{schoolId}/expenditure")
    Observable<String> getInComeNum(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("time") String time, @Query("type") String type);
    /**
     * Requests the financia path, whose month variant getExpenseList takes only time.
     */
    @GET("api/principal/{schoolId}/financia")
    Observable<String> getExpenseNum(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("time") String time, @Query("type") String type);
    @GET("api/principal/{schoolId}/financia/month")
    Observable<String> getExpenseList(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("time") String time);


    /**
     * teacherId in the path and no queries; the data binds to UserInfoEntity.
     */
    @GET("api/teacher/{teacherId}/detail/info")
    Flowable<BaseEntity<UserInfoEntity>> doDetailInfo(@Header("token") String tokens, @Path("teacherId") String teacherId);

    /**
     * Posts to api/teacher/update/info, the same path getMotto uses; this form returns a raw
     * BaseEntity. What gets updated depends only on the body.
     */
    @POST("api/teacher/update/info")
    Flowable<BaseEntity> uploadMyImg(@Header("token") String tokens, @Body RequestBody body);

    /**
     * teacherId in the path plus a date query; each element binds to SignHistory.
     */
    @GET("api/teacher/{teacherId}/record")
    Flowable<BaseEntity<List<SignHistory>>> getSignListInfo(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("date") String date);

    /**
     * Keyed by studentId in the path, under the v1 classinfo route.
     */
    @GET("api/teacher/student/{studentId}/classinfo/v1")
    Flowable<BaseEntity<List<ClassRecord>>> getClassRecordList(@Header("token") String tokens, @Path("studentId") String studentId);

    /**
     * sex, age and classhour are all optional filters: a call that sets only classId and page
     * sends just those two queries.
     */
    @GET("api/class/{teacherId}/student/info")
    Observable<String> doStudentInfo(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("classId") String classId, @Query("sex") String sex, @Query("age") String age, @Query("classhour") String classhour, @Query("page") String page);
    /**
     * Course detail for one student, typed as StudentBasicInfo; doDetail below uses the shorter
     * detail path.
     */
    @GET("api/teacher/student/{studentId}/course/detail")
    Flowable<BaseEntity<StudentBasicInfo>> getStudentBasicInfo(@Header("token") String tokens, @Path("studentId") String studentId);

    /**
     * Only the studentId path and the token are sent.
     */
    @GET("api/teacher/student/{studentId}/detail")
    Flowable<BaseEntity<StudentInfo>> doDetail(@Header("token") String tokens, @Path("studentId") String studentId);

    /**
     * Unlike getClassRecordList, this path has no teacher prefix and takes a page query, and it
     * returns a String.
     */
    @GET("api/student/{studentId}/classinfo")
    Observable<String> doSClassinfo(@Header("token") String tokens, @Path("studentId") String studentId, @Query("page") String page);

    /**
     * Record count for one date; doRecordDetail takes the same arguments and asks for the detail
     * path.
     */
    @GET("api/student/{studentId}/record/count")
    Observable<String> doCount(@Header("token") String tokens, @Path("studentId") String studentId, @Query("date") String date);

    @GET("api/student/{studentId}/record/detail")
    Observable<String> doRecordDetail(@Header("token") String tokens, @Path("studentId") String studentId, @Query("date") String date);

    /**
     * taskId fills the path here, not teacherId; each element binds to StudentBean.
     */
    @GET("api/teacher/task/{taskId}/students")
    Flowable<BaseEntity<List<StudentBean>>> doHomeWorkStudents(@Header("token") String tokens, @Path("taskId") String taskId);

    /**
     * teacherId in the path with classId as a query; a null classId sends no query at all.
     */
    @GET("api/teacher/task/{teacherId}/classHour")
    Observable<String> doClassHour(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("classId") String classId);

    /**
     * courseId is the only path value; the body is returned as a String.
     */
    @GET("api/teacher/course/{courseId}/detail")
    Observable<String> doCourseDetail(@Header("token") String tokens, @Path("courseId") String courseId);

    /**
     * A paged course list keyed by teacherId in the path.
     */
    @GET("api/teacher/course/{teacherId}/list")
    Observable<String> doCourseList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("page") String page);

    /**
     * Same principal course-list path as getCourseList below; this form returns a String on an
     * Observable.
     */
    @GET("api/principal/course/list")
    Observable<String> doPCourseList(@Header("token") String tokens, @Query("schoolId") String schoolId, @Query("page") String page);

    /**
     * Typed form of doPCourseList. Its three arguments keep it apart from the two-argument
     * getCourseList overload that targets the parent path.
     */
    @GET("api/principal/course/list")
    Flowable<BaseEntity<List<CourseListItem>>> getCourseList(@Header("token") String tokens, @Query("schoolId") String schoolId, @Query("page") String page);

    /**
     * Multipart request: each map entry becomes one part named by its key, with the content type
     * of its RequestBody. Retrofit rejects a null map or a null value in it.
     */
    @POST("api/teacher/image/upload")
    @Multipart
    Flowable<BaseEntity<ImageItem>> sendImage(@Header("token") String tokens, @PartMap Map<String, RequestBody> params);

    /**
     * Sends one plain RequestBody, not multipart parts, to a different path than sendImage.
     */
    @POST("api/teacher/class/upload/pictures")
    Observable<String> sendPic(@Header("token") String tokens, @Body RequestBody body);

    @GET("api/teacher/prompt/{techerId}/school")
    Flowable<BaseEntity<List<NotificationItem>>> doSchoolRemind(@Header("token") String tokens, @Path("techerId") String techerId, @Query("page") String page);

    /**
     * taskId fills the path; the task's course detail comes back as a String.
     */
    @GET("api/teacher/task/{taskId}/course/detail")
    Observable<String> getContent(@Header("token") String tokens, @Path("taskId") String taskId);

    /**
     * The class-comment and teacher-comment lists differ only in a teacher path segment, and both
     * page through a String page query.
     */
    @GET("api/comment/{teacherId}/info")
    Observable<String> getClassCommentList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("page") String page);

    @GET("api/comment/{teacherId}/teacher/info")
    Observable<String> getTeacherCommentList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("page") String page);

    /**
     * uncompletedList and completedList, just below, differ only in the last path segment; both
     * take a page query.
     */
    @GET("api/comment/{teacherId}/course/uncompletedList")
    Observable<String> getWaitCommentList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("page") String page);

    @GET("api/comment/{teacherId}/course/completedList")
    Observable<String> getCommentedList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("page") String page);

    /**
     * Calls the v1 form of the teacher comment list; getDetail below uses the path without a
     * suffix, and getTeacherEvaList uses v2.
     */
    @GET("api/comment/{teacherId}/teacher/list/v1")
    Observable<String> getCommentMeList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("page") String page);

    /**
     * taskId is sent as a query here, not as a path value.
     */
    @GET("api/comment/student/commentList/addInfo")
    Observable<String> getCommentDetail(@Header("token") String tokens, @Query("taskId") String taskId);

    /**
     * Adds a status query to the taskId query; a null status leaves it out.
     */
    @GET("api/comment/student/commentList")
    Observable<String> getCommentListDetail(@Header("token") String tokens, @Query("taskId") String taskId, @Query("status") String status);

    /**
     * A single count request with only the teacherId path.
     */
    @GET("api/comment/{teacherId}/count")
    Observable<String> getCount(@Header("token") String tokens, @Path("teacherId") String teacherId);

    /**
     * Unsuffixed teacher/list path, with taskId as a query.
     */
    @GET("api/comment/{teacherId}/teacher/list")
    Observable<String> getDetail(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("taskId") String taskId);

    /**
     * taskId in the path, under the comment prefix.
     */
    @GET("api/comment/{taskId}/student/detail")
    Observable<String> getToStudentDetail(@Header("token") String tokens, @Path("taskId") String taskId);

    //rollcall
    @GET("api/roll/{taskId}/call/list/v2")
    Observable<String> getDetailInfo(@Header("token") String tokens, @Path("taskId") String taskId);

    /**
     * Teacher-prefixed version of the v2 roll-call list fetched by getDetailInfo; here each
     * element binds to CourseDetailDm.
     */
    @GET("api/teacher/roll/{taskId}/call/list/v2")
    Flowable<BaseEntity<List<CourseDetailDm>>> getCourseDetail(@Header("token") String tokens, @Path("taskId") String taskId);

    /**
     * Same appointment-list path as getAppointmentList; this form keeps the body as a String.
     */
    @GET("api/teacher/roll/call/appointment/list")
    Observable<String> getAppointmentDetailInfo(@Header("token") String tokens, @Query("taskId") String taskId);

    /**
     * Posts the roll-call body to the v1 upload path and returns a raw BaseEntity.
     */
    @POST("api/teacher/rollCall/upload/v1")
    Flowable<BaseEntity> uploadDataDm(@Header("token") String tokens, @Body RequestBody body);

    /**
     * taskId in the path, studentId as a query; each element binds to StudentHomeworkItem.
     */
    @GET("api/teacher/task/{taskId}/student/detail/list")
    Flowable<BaseEntity<List<StudentHomeworkItem>>> getHomeDetail(@Header("token") String tokens, @Path("taskId") String taskId, @Query("studentId") String studentId);

    /**
     * Typed twin of getAppointmentDetailInfo, with the same element type as getCourseDetail.
     */
    @GET("api/teacher/roll/call/appointment/list")
    Flowable<BaseEntity<List<CourseDetailDm>>> getAppointmentList(@Header("token") String tokens, @Query("taskId") String taskId);

    /**
     * taskId as a query; the supply student list comes back as a String.
     */
    @GET("api/teacher/supply/student/list")
    Observable<String> getSupplyDetailInfo(@Header("token") String tokens, @Query("taskId") String taskId);

    /**
     * Unlike doHomeWorkStudents, this path ends in student/list and binds one
     * HomeworkDetailEntity, not a list.
     */
    @GET("api/teacher/task/{taskId}/student/list")
    Flowable<BaseEntity<HomeworkDetailEntity>> getHomeStudentDetail(@Header("token") String tokens, @Path("taskId") String taskId);

    /**
     * Posts a caller-built sign-in body with the token header.
     */
    @POST("api/teacher/sign")
    Flowable<BaseEntity> doSignIn(@Header("token") String tokens, @Body RequestBody body);

    /**
     * Declares no token header, so the device body is sent without one from this interface.
     */
    @POST("api/teacher/device/synchro")
    Flowable<BaseEntity> addDeviceInfo(@Body RequestBody body);

    /**
     * Uses the bims prefix but still sends the token header.
     */
    @POST("api/bims/suggestion/feedback/upload")
    Flowable<BaseEntity> doSuggestionUpload(@Header("token") String tokens, @Body RequestBody body);


    /**
     * Only the teacherId path; the ringLetter data stays a String.
     */
    @GET("api/teacher/{teacherId}/ringLetter/all")
    Observable<String> getRingLetter(@Header("token") String tokens, @Path("teacherId") String teacherId);

    /**
     * teacherId travels as a query here, not as a path value.
     */
    @GET("api/class/ringLetter/list")
    Observable<String> doGroupClassinfo(@Header("token") String tokens, @Query("teacherId") String teacherId);

    /**
     * The hyphen in class-group is part of the literal path; ringLetterId is the only query.
     */
    @GET("api/class-group/list")
    Observable<String> doGroupList(@Header("token") String tokens, @Query("ringLetterId") String ringLetterId);

    /**
     * Posts a growth-record body and returns a raw BaseEntity.
     */
    @POST("api/teacher/grow/student/record/add")
    Flowable<BaseEntity> doRecordAdd(@Header("token") String tokens, @Body RequestBody body);

    /**
     * Despite its name this is a POST, to the same path as uploadMyImg, and the reply stays a
     * String.
     */
    @POST("api/teacher/update/info")
    Observable<String> getMotto(@Header("token") String tokens, @Body RequestBody body);

    /**
     * teacherId in the path; the comment body is sent unchanged.
     */
    @POST("api/comment/{teacherId}/upload")
    Observable<String> uploadComment(@Header("token") String tokens, @Path("teacherId") String teacherId, @Body RequestBody body);

    /**
     * Has no parameters, so every subscription repeats an identical request with no token header.
     */
    @GET("api/bims/activity/query/inst/list")
    Flowable<BaseEntity<ActivityEntity>> checkHaveActive();

    /**
     * Only the token and the teacherId path are sent.
     */
    @GET("api/teacher/{teacherId}/maillist")
    Observable<String> doMaillist(@Header("token") String tokens, @Path("teacherId") String teacherId);

    /**
     * Posts a body with the token header; the data binds to ApplyCountModel.
     */
    @POST("api/bims/message/board/handler")
    Flowable<BaseEntity<ApplyCountModel>> doApplyAccount(@Header("token") String tokens, @Body RequestBody body);

    /**
     * Basic info for the teacherId path, bound to MineInfo.
     */
    @GET("api/teacher/{teacherId}/basics/info")
    Flowable<BaseEntity<MineInfo>> doInfo(@Header("token") String tokens, @Path("teacherId") String teacherId);

    /**
     * Posts a body with no token header; the reply is a String.
     */
    @POST("api/bims/message/board/detail/handler")
    Observable<String> doFirstIn(@Body RequestBody body);

    /**
     * productType is the only input; a null value sends the request with no query.
     */
    @GET("api/teacher/version")
    Flowable<BaseEntity<UpdateEntity>> getUpdate(@Query("productType") String productType);

    /**
     * schoolId in the path and no token header; the body comes back as a String on a Flowable.
     */
    @GET("api/teacher/startup/page/query/{schoolId}")
    Flowable<String> getSplashInfo(@Path("schoolId") String schoolId);

    // Streams the response body of an absolute URL
    @GET
    @Streaming
    Flowable<ResponseBody> download(@Url String url);

    /**
     * Resolves relative to the base URL path, unlike getStasticsData just below.
     */
    @GET("api/teacher/{teacherId}/data/statistics")
    Observable<String> doStatistics(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("date") String date);

    /**
     * The leading slash resolves against the host root. If the base URL carries a segment such as
     * /gateway/, this call goes to /api/…, while doStatistics goes to /gateway/api/….
     */
    @GET("/api/teacher/{teacherId}/data/statistics/v1")
    Flowable<BaseEntity<DataEntity>> getStasticsData(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("date") String date);

    /**
     * Same date-and-teacherId pattern as doStatistics, for the detail path.
     */
    @GET("api/teacher/{teacherId}/data/statistics/detail")
    Observable<String> doStatisticsDetail(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("date") String date);

    //teacher_lable
    @GET("api/comment/course")
    Flowable<BaseEntity<CommentLable>> getFirstCommentInfo(@Header("token") String tokens);

    /**
     * Sends only the token header and returns a raw BaseEntity, so no payload type is bound.
     */
    @GET("api/comment/task")
    Flowable<BaseEntity> getCommentHomeWork(@Header("token") String tokens);

    /**
     * Posts the course comment for a student; uploadCommentHomeWork below targets the task path
     * instead.
     */
    @POST("api/teacher/comment/course/student/upload")
    Flowable<BaseEntity> uploadCommentStudent(@Header("token") String tokens, @Body RequestBody body);

    /**
     * Task-comment counterpart of uploadCommentStudent, with the same body style.
     */
    @POST("api/teacher/comment/task/student/upload")
    Flowable<BaseEntity> uploadCommentHomeWork(@Header("token") String tokens, @Body RequestBody body);

    /**
     * Typed result on an Observable; commentDetailId is the only query.
     */
    @GET("api/teacher/comment/course/student/info")
    Observable<BaseEntity<CommentStudentInfo>> getCommentStudent(@Header("token") String tokens, @Query("commentDetailId") String commentDetailId);

    /**
     * The query name is taskDetailId, not commentDetailId as in getCommentStudent.
     */
    @GET("api/teacher/comment/task/student/info")
    Observable<BaseEntity<CommentHomework>> getCommentedHomeWork(@Header("token") String tokens, @Query("taskDetailId") String taskDetailId);

    /**
     * A GET carrying only commentDetailId as a query; Retrofit sends the path text, detele
     * included, exactly as written.
     */
    @GET("api/teacher/comment/task/detele")
    Flowable<BaseEntity> cancelCommentedHomeWork(@Header("token") String tokens, @Query("commentDetailId") String commentDetailId);

    /**
     * Course-path twin of cancelCommentedHomeWork, with the same single query.
     */
    @GET("api/teacher/comment/course/detele")
    Flowable<BaseEntity> getCancelComment(@Header("token") String tokens, @Query("commentDetailId") String commentDetailId);


    /**
     * courseTimeDetailId as the query; the path segment is detail/call.
     */
    @GET("api/teacher/task/course/detail/call")
    Flowable<BaseEntity<HomeworkItem>> getHomeworkDetailComplete(@Header("token") String tokens, @Query("courseTimeDetailId") String courseTimeDetailId);

    /**
     * The path segment here is spelled detil/call and is sent exactly as written.
     */
    @GET("api/teacher/comment/course/detil/call")
    Flowable<BaseEntity<CommentClassItem>> getCommentDetailComplete(@Header("token") String tokens, @Query("courseTimeDetailId") String courseTimeDetailId);

    /**
     * classId is a primitive long, so it is always present, for example classId=7.
     */
    @GET("api/teacher/{teacherId}/class/students/v1")
    Flowable<BaseEntity<List<ClassStudentItem>>> getClassStudentList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("classId") long classId);

    /**
     * taskId as a query; each element binds to StudentEvaDetailItem.
     */
    @GET("api/teacher/comment/teacher/info/list")
    Flowable<BaseEntity<List<StudentEvaDetailItem>>> getCommentTeacherList(@Header("token") String tokens, @Query("taskId") String taskId);

    /**
     * Calls the v1 path of the student comment list for one taskId.
     */
    @GET("api/teacher/comment/student/commentList/v1")
    Flowable<BaseEntity<List<CommentStudentItem>>> getCommentStudentList(@Header("token") String tokens, @Query("taskId") String taskId);

    //teacher_student
    @GET("api/parent/class/{studentId}/course")
    Observable<String> getCourseList(@Header("token") String tokens, @Path("studentId") String studentId);

    /**
     * Queries go out in the order courseId, date, page; any that are null are skipped.
     */
    @GET("api/parent/class/{studentId}/record/detail")
    Observable<String> getClassRecoderDetail(@Header("token") String tokens, @Path("studentId") String studentId, @Query("courseId") String courseId, @Query("date") String date, @Query("page") String page);

    /**
     * The query order here is date and then courseId, the reverse of getClassRecoderDetail.
     */
    @GET("api/parent/class/{studentId}/record/count")
    Observable<String> getClassRecoderCount(@Header("token") String tokens, @Path("studentId") String studentId, @Query("date") String date, @Query("courseId") String courseId);

    /**
     * type is a primitive int, so it is always sent: 1 becomes type=1.
     */
    @GET("api/teacher/student/{studentId}/record/detail/v1")
    Flowable<BaseEntity<List<MonthClassItem>>> getMonthClassList(@Header("token") String tokens, @Path("studentId") String studentId, @Query("classId") String classId, @Query("date") String date, @Query("type") int type);

    /**
     * Same query set as getMonthClassList, sent to the count path and bound to
     * MonthClassHeaderEntity.
     */
    @GET("api/teacher/student/{studentId}/record/count/v1")
    Flowable<BaseEntity<MonthClassHeaderEntity>> getMonthHeaderData(@Header("token") String tokens, @Path("studentId") String studentId, @Query("classId") String classId, @Query("date") String date, @Query("type") int type);


    //teacher_student_evaluation
    @GET("api/teacher/comment/{teacherId}/statistic")
    Flowable<BaseEntity<TeacherEvaEntity>> getTeacherEva(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("classId") String classId, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * One courseTimeDetailId query; the result type matches getTeacherEva.
     */
    @GET("api/teacher/comment/{teacherId}/course/statistic")
    Flowable<BaseEntity<TeacherEvaEntity>> getStudentEvaData(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("courseTimeDetailId") String courseTimeDetailId);

    /**
     * page is a primitive int here, so page 1 is always sent as page=1, unlike the String page
     * queries elsewhere.
     */
    @GET("api/teacher/comment/{teacherId}/teacher/list/v2")
    Flowable<BaseEntity<List<StudentEvaItem>>> getTeacherEvaList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("classId") String classId, @Query("page") int page);


    //growth_view
    @GET("api/teacher/grow/teacher/record/list")
    Flowable<BaseEntity<List<GrowthRecord>>> getGrowthRecordList(@Header("token") String tokens, @Query("teacherId") String teacherId, @Query("page") String page);

    /**
     * Keyed by a studentId query, where getGrowthRecordList uses teacherId.
     */
    @GET("api/teacher/grow/student/record/list")
    Flowable<BaseEntity<List<GrowthRecord>>> getStudentGrowthRecordList(@Header("token") String tokens, @Query("studentId") String studentId, @Query("page") String page);

    //homework_view
    @POST("api/teacher/task/{teacherId}/course/detail/list/v1")
    Flowable<BaseEntity<List<HomeworkItem>>> getHomeworkList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Body RequestBody body);

    /**
     * The query names come from the annotations, so startTime and endTime go out as startDate and
     * endDate.
     */
    @GET("api/teacher/task/{teacherId}/statistics")
    Flowable<BaseEntity<HomeworkStastic>> getHomeworkTabData(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("classId") String classId, @Query("startDate") String startTime, @Query("endDate") String endTime);

    /**
     * A typed list of String, delivered on an Observable.
     */
    @GET("api/teacher/school/{teacherId}/name")
    Observable<BaseEntity<List<String>>> getSchool(@Header("token") String tokens, @Path("teacherId") String teacherId);

    /**
     * The teacher home page, bound to TeacherHomeData.
     */
    @GET("api/teacher/{teacherId}/homePage")
    Flowable<BaseEntity<TeacherHomeData>> doHomePage(@Header("token") String tokens, @Path("teacherId") String teacherId);

    /**
     * Posts a caller-built body; the response data is typed as String.
     */
    @POST("api/teacher/handConsumeHour/add")
    Flowable<BaseEntity<String>> teacher_handConsumeHour_add(@Header("token") String tokens, @Body RequestBody body);

    /**
     * schoolId as the only query; the data binds to LessonBean.
     */
    @GET("api/teacher/handConsumeHour/page/query")
    Flowable<BaseEntity<LessonBean>> teacher_handConsumeHour_query(@Header("token") String tokens, @Query("schoolId") String schoolId);

    /**
     * The leading slash resolves from the host root. hour uses Float.toString, so 1.5f becomes
     * hour=1.5 and 2f becomes hour=2.0; a null keyword is dropped.
     */
    @GET("/api/teacher/handConsumeHour/student/query")
    Flowable<BaseEntity<List<LessonChooseStudentItem>>> teacher_handConsumeHour_student_query(@Header("token") String tokens,
                                                                                               @Query("courseId") String courseId, @Query("keyword") String keyword,
                                                                                               @Query("hour") float hour, @Query("startTime") String startTime);

    /**
     * type is a primitive int and is always sent; a null classId is not.
     */
    @GET("api/teacher/student/{studentId}/record/all")
    Flowable<BaseEntity<TotalChartEntity>> getTotalChart(@Header("token") String tokens, @Path("studentId") String studentId, @Query("classId") String classId, @Query("type") int type);

    /**
     * studentId in the path, with classId and date as queries.
     */
    @GET("api/teacher/student/{studentId}/record/month")
    Flowable<BaseEntity<List<MonthRecordItem>>> getMonthClassData(@Header("token") String tokens, @Path("studentId") String studentId, @Query("classId") String classId, @Query("date") String date);


    /**
     * Sign info for the teacherId path, bound to SighInfoEntity.
     */
    @GET("api/teacher/{teacherId}/sign")
    Flowable<BaseEntity<SighInfoEntity>> getSignInfo(@Header("token") String tokens, @Path("teacherId") String teacherId);

    //教师请假申请列表
    @GET("api/teacher/leave/{teacherId}/teacher/list")
    Flowable<BaseEntity<List<MyLeaveEntity>>> doTeacherQjList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("page") String page, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("classId") String classId);

    //教师请假申请列表课程详情
    @GET("api/teacher/leave/teacher/course/list")
    Flowable<BaseEntity<List<MyLeaveDetailEntity>>> getLeaveDetailList(@Header("token") String tokens, @Query("teacherLeaveId") String teacherLeaveId);

    /**
     * startDate and endDate are sent as named; each element binds to LeaveClassInfo.
     */
    @GET("api/teacher/leave/{teacherId}/classTask")
    Flowable<BaseEntity<List<LeaveClassInfo>>> doClassTask(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("startDate") String startDate, @Query("endDate") String endDate);

    //教师选择添加课程调课申请
    @POST("api/teacher/leave/{teacherId}/teacher/apply")
    Flowable<BaseEntity> doApply(@Header("token") String tokens, @Path("teacherId") String teacherId, @Body RequestBody body);

    /**
     * Unlike getClassStudentList, this takes classId as a String, omits the v1 suffix and binds
     * ChooseStudentItem.
     */
    @GET("api/teacher/{teacherId}/class/students")
    Flowable<BaseEntity<List<ChooseStudentItem>>> doClassStudents(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("classId") String classId);

    /**
     * Posts the supply body to the v1 synchro path.
     */
    @POST("api/teacher/supply/synchro/v1")
    Flowable<BaseEntity> uploadDataSupplyDm(@Header("token") String tokens, @Body RequestBody requestBody);

    //学生请假列表
    @GET("api/teacher/leave/{teacherId}/student/list")
    Flowable<BaseEntity<List<StudentLeaveEntity>>> doStudentQjList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("page") String page, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("classId") String classId);

    //学生请假详情
    @GET("api/teacher/leave/student/detail/contact")
    Flowable<BaseEntity<LeaveDetailEntity>> getLeaveDetail(@Header("token") String tokens, @Query("studentLeaveId") String studentLeaveId);

    /**
     * studentLeaveId as the only query; the reply stays a String.
     */
    @GET("api/leave/student/detail")
    Observable<String> getDmQjDetail(@Header("token") String tokens, @Query("studentLeaveId") String studentLeaveId);

    @POST("api/leave/{teacherId}/student/adopt")
    Observable<String> doAdopt(@Header("token") String token, @Path("teacherId") String teacherid, @Body RequestBody body);


    //校长课表部分
    @GET("api/principal/schedule/{schoolId}/classdata")
    Observable<String> getTimeTableNum(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("number") String number);

    /**
     * date and then page, appended as queries.
     */
    @GET("api/principal/schedule/{schoolId}/list")
    Observable<String> getTimeTableList(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("date") String date, @Query("page") String page);

    //校长课表详情
    @GET("api/principal/course/detail")
    Flowable<BaseEntity<SchoolCourseDetailEntity>> getSchoolCourseDetail(@Header("token") String tokens, @Query("courseId") String courseId);

    //同意
    @POST("api/teacher/leave/{teacherId}/student/adopt")
    Flowable<BaseEntity> agreeLeave(@Header("token") String tokens, @Path("teacherId") String teacherId, @Body RequestBody body);

    /**
     * Same path as doPClassInfo; this form binds HomeworkClassItem elements.
     */
    @GET("api/principal/student/{schoolId}/all/classId")
    Flowable<BaseEntity<List<HomeworkClassItem>>> getPClassList(@Header("token") String tokens, @Path("schoolId") String schoolId);

    /**
     * String form of getPClassList.
     */
    @GET("api/principal/student/{schoolId}/all/classId")
    Observable<String> doPClassInfo(@Header("token") String tokens, @Path("schoolId") String schoolId);

    /**
     * Same path as getPClass, which also adds a keyword query.
     */
    @GET("api/principal/class/{schoolId}/classlist")
    Observable<String> doPClasslist(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("page") String page);

    /**
     * A null keyword is omitted, so the request then matches doPClasslist's.
     */
    @GET("api/principal/class/{schoolId}/classlist")
    Flowable<BaseEntity<List<ClassList>>> getPClass(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("page") String page, @Query("keyword") String keyword);

    /**
     * Principal call info, with classId and date as queries.
     */
    @GET("api/principal/class/call/info")
    Observable<String> doPDmCallInfo(@Header("token") String tokens, @Query("classId") String classId, @Query("date") String date);

    /**
     * Same path as getPStudentList, but this filters by sex and has no bandStatus or keyword.
     */
    @GET("api/principal/student/{schoolId}/info")
    Observable<String> doPStudentInfo(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("classId") String classId, @Query("sex") String sex, @Query("age") String age, @Query("classhour") String classhour, @Query("page") String page);

    /**
     * Up to six optional String queries, each dropped when null.
     */
    @GET("api/principal/student/{schoolId}/info")
    Flowable<BaseEntity<List<StudentItem>>> getPStudentList(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("classhour") String classhour, @Query("age") String age,
                                                            @Query("classId") String classId, @Query("bandStatus") String bandStatus, @Query("page") String page, @Query("keyword") String keyword);

    /**
     * Paged teacher info as a String; getTeacherList adds keyword.
     */
    @GET("api/principal/teacher/{schoolId}/info")
    Observable<String> doPTeacherList(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("page") String page);

    /**
     * Typed form for the same path, with a keyword query sent before page.
     */
    @GET("api/principal/teacher/{schoolId}/info")
    Flowable<BaseEntity<List<TeacherListEntity>>> getTeacherList(@Header("token") String tokens, @Path("schoolId") String schoolId, @Query("keyword") String keyword, @Query("page") String page);

    /**
     * The v1 path, typed as TeacherDetailEntity; the path without a suffix is used by
     * getSchoolHomePageTeacher.
     */
    @GET("api/principal/teacher/{teacherId}/detail/v1")
    Flowable<BaseEntity<TeacherDetailEntity>> getTeacherInfo(@Header("token") String tokens, @Path("teacherId") String teacherId);

    /**
     * Path without the v1 suffix, returned as a String.
     */
    @GET("api/principal/teacher/{teacherId}/detail")
    Observable<String> getSchoolHomePageTeacher(@Header("token") String tokens, @Path("teacherId") String teacherId);

    /**
     * Teacher-side counterpart of getPStudentList, with the same query names in the same order.
     */
    @GET("api/teacher/class/{teacherId}/student/info")
    Flowable<BaseEntity<List<StudentItem>>> getStudentList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("classhour") String classhour, @Query("age") String age,
                                                           @Query("classId") String classId, @Query("bandStatus") String bandStatus, @Query("page") String page, @Query("keyword") String keyword);
    /**
     * classId is a String here, so a null value is omitted, unlike the long in
     * getCourseCalenderData.
     */
    @GET("api/teacher/{teacherId}/call/date")
    Observable<String> doDmDate(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("classId") String classId, @Query("date") String date);

    /**
     * Call-info counterpart of doDmDate, with the same arguments.
     */
    @GET("api/teacher/{teacherId}/call/info")
    Observable<String> doDmCallInfo(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("classId") String classId, @Query("date") String date);

    /**
     * classId is a primitive long and always sent.
     */
    @GET("api/teacher/{teacherId}/classinfo")
    Flowable<BaseEntity<ClassBasicInfo>> doClassinfo(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("classId") long classId);

    /**
     * Paged class list; a null keyword is left out.
     */
    @GET("api/teacher/{teacherId}/classlist")
    Flowable<BaseEntity<List<ClassList>>> doClasslist(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("page") String page, @Query("keyword") String keyword);


    /**
     * Queries go out in the order startTime, endTime, classId, page.
     */
    @GET("api/teacher/comment/{teacherId}/course/list")
    Flowable<BaseEntity<List<CommentClassItem>>> getCommentClassList(@Header("token") String tokens, @Path("teacherId") String teacherId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("classId") String classId, @Query("page") String page);

    /**
     * schoolId is a query, not a path value, in this and the three data-center calls below.
     */
    @GET("api/bcms/data/center/student/market")
    Observable<String> getAllDatas(@Header("token") String tokens, @Query("schoolId") String schoolId, @Query("startMonth") String startMonth, @Query("endMonth") String endMonth);

    /**
     * Same three queries as getAllDatas, sent to statistics/line.
     */
    @GET("api/bcms/data/center/student/statistics/line")
    Observable<String> getStudentNews(@Header("token") String tokens, @Query("schoolId") String schoolId, @Query("startMonth") String startMonth, @Query("endMonth") String endMonth);

    /**
     * Same schoolId and month range, sent to the analyse path.
     */
    @GET("api/bcms/data/center/student/analyse")
    Observable<String> getStudentGk(@Header("token") String tokens, @Query("schoolId") String schoolId, @Query("startMonth") String startMonth, @Query("endMonth") String endMonth);

    /**
     * Adds a type query after endMonth; a null type leaves it out.
     */
    @GET("api/bcms/data/center/student/list")
    Observable<String> getStudentListNews(@Header("token") String tokens, @Query("schoolId") String schoolId, @Query("startMonth") String startMonth, @Query("endMonth") String endMonth,@Query("type")String type);

}
