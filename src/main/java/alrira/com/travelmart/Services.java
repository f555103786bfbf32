/*
 * Holds the string constants needed to call a set of SOAP web services over HTTPS: one WSDL
 * address per `.asmx` service, the bare name of each remote operation, and the matching SOAPAction
 * header value. Each action value is built at compile time as `NAMESPACE` plus the operation name.
 * The file has no types or methods beyond the constants. It also has no table linking an operation
 * to its service, so the caller decides which URL goes with which action. Several operation names
 * occur under two prefixes with identical values; the URL chosen is the only thing that tells
 * those calls apart.
 */
package alrira.com.travelmart;

/**
 * The interface declares only fields. Each is implicitly public, static and final whether or not
 * the modifiers are written. Every initializer is a constant expression, so the values are
 * compile-time constants and are copied into the class files of code that reads them. After
 * changing a value here, recompile every user, not just this file.
 */
public interface Services {


	/**
	 * Announcement of Urls
	 */

	public static final String CompanyService_URL = "https://eventservices.example/CompanyService.asmx?wsdl";
	/**
	 * Every service address follows one pattern: an `https` URL to an `.asmx` endpoint with the
	 * `?wsdl` query. The path text, including its letter case, is sent exactly as written;
	 * `pushalertsservice`, `photoservice` and `tagsservice` below are all lowercase.
	 */
	public static final String PeopleService_URL = "https://eventservices.example/PeopleService.asmx?wsdl";
	public static final String DINNERS_URL = "https://eventservices.example/DinnerService.asmx?wsdl";
	public static final String LOGIN_URL = "https://eventservices.example/Loginservice.asmx?wsdl";
	public static final String TRACKMOBILEUSERSERVICE_URL = "https://eventservices.example/TrackMobileUserService.asmx?wsdl";
	public static final String MeetingAvailability_URL = "https://eventservices.example/AvailabilityService.asmx?wsdl";
	public static final String Messages_URL = "https://eventservices.example/MessageService.asmx?wsdl";
	public static final String AFTERHOURMEETINGSERVICE_URL = "https://eventservices.example/AfterHourMeetingService.asmx?wsdl";
	public static final String NAMESPACE = "http://tempuri.org/";
	public static final String AGENDA_URL="https://eventservices.example/AgendaService.asmx?wsdl";
	public static final String NotesService_URL = "https://eventservices.example/NotesService.asmx?wsdl";	
	public static final String PushAlerts_URL = "https://eventservices.example/pushalertsservice.asmx?wsdl";
	public static final String PHOTOS_URL = "https://eventservices.example/photoservice.asmx?wsdl";
	public static final String Supportservice_URL = "https://eventservices.example/Supportservice.asmx?wsdl";
	/**
	 * This is the endpoint that the `O2O_` operation constants below are named after. Nothing in
	 * this file ties those constants to it.
	 */
	public static final String O2O_MEETING_URL = "https://eventservices.example/OnetoOneMeetingService.asmx?wsdl";

	public static final String Tagsservice_URL = "https://eventservices.example/tagsservice.asmx?wsdl";

	
	public static final String DocumentService_URL = "https://eventservices.example/DocumentService.asmx?wsdl";
	public static final String VideoService_URL = "https://eventservices.example/VideoService.asmx?wsdl";
	public static final String SOCIALMEDIA_JAMS_URL="https://eventservices.example/socialmediaservice.asmx?wsdl";
	public static final String GROUPSERVICE_URL="https://eventservices.example/GroupService.asmx?wsdl";
	
	public static final String MobileConferenceURLservice_URL="https://eventservices.example/mobileconferenceurlservice.asmx?wsdl";
	public static final String JAMSSERVICE_URL="https://eventservices.example/jamsservice.asmx?wsdl";
	

	/**
	 * Announcement Of Operations
	 */
	public static final String AUTHENTICATEUSER_METHOD = "TME_AuthenticateUser";
	public static final String AUTHENTICATEUSER_SOAP_ACTION = NAMESPACE
			+ AUTHENTICATEUSER_METHOD;

	/**
	 * `TRACKMOBILEUSERDATA` ends in `_METHOD` rather than `_METHOD_NAME`; suffixes vary through
	 * the file, but each such field holds the bare operation name.
	 */
	public static final String TRACKMOBILEUSERDATA_METHOD = "TrackMobileUserData";
	public static final String TRACKMOBILEUSERDATA_SOAP_ACTION = NAMESPACE + TRACKMOBILEUSERDATA_METHOD;

	/**
	 * The `O2O_` group starts here. Eight of its operation names also appear with the
	 * `AFTERHOURS_` prefix further down, so the same action string serves both groups.
	 */
	public static final String O2O_TIMESLOTS_METHOD_NAME = "GetTimeSlots";
	public static final String O2O_TIMESLOTS_SOAP_ACTION = NAMESPACE + O2O_TIMESLOTS_METHOD_NAME;

	public static final String O2O_SENDMEETING_REQ_METHOD_NAME = "SendNewMeetingRequest";
	public static final String O2O_SENDMEETING_REQ_SOAP_ACTION = NAMESPACE + O2O_SENDMEETING_REQ_METHOD_NAME;
	
	public static final String O2O_CANCEL_MEETINGREQUEST_METHOD_NAME = "CancelMeetingRequest";
	public static final String O2O_CANCEL_MEETINGREQUEST_SOAP_ACTION = NAMESPACE + O2O_CANCEL_MEETINGREQUEST_METHOD_NAME;
	
	public static final String O2O_RESPONDTO_MEETINGREQUEST_METHOD_NAME = "RespondToMeetingRequest";
	public static final String O2O_RESPONDTO_MEETINGREQUEST_SOAP_ACTION = NAMESPACE + O2O_RESPONDTO_MEETINGREQUEST_METHOD_NAME;
	
	public static final String O2O_DECLINE_MEETINGREQUEST_METHOD_NAME = "DeclineMeetingRequest";
	public static final String O2O_DECLINE_MEETINGREQUEST_SOAP_ACTION = NAMESPACE + O2O_DECLINE_MEETINGREQUEST_METHOD_NAME;
	
	public static final String O2O_RESCHEDULE_AWAITMEETING_METHOD_NAME = "RescheduleAwaitingMeeting";
	public static final String O2O_RESCHEDULE_AWAITMEETING_SOAP_ACTION = NAMESPACE + O2O_RESCHEDULE_AWAITMEETING_METHOD_NAME;
	
	public static final String O2O_MEETINGDATES_METHOD_NAME = "GetMeetingDates";
	public static final String O2O_MEETINGDATES_SOAP_ACTION = NAMESPACE + O2O_MEETINGDATES_METHOD_NAME;
	
	public static final String O2O_GETALLMEETINGS_METHOD_NAME = "GetAllMeetingsByUser";
	public static final String O2O_GETALLMEETINGS_SOAP_ACTION = NAMESPACE + O2O_GETALLMEETINGS_METHOD_NAME;
	
	public static final String O2O_GETMEETING_HISTORY_METHOD_NAME = "GetMeetingHistory";
	public static final String O2O_GETMEETING_HISTORY_SOAP_ACTION = NAMESPACE + O2O_GETMEETING_HISTORY_METHOD_NAME;

	public static final String O2O_INSERTMEETING_COMMENT_METHOD_NAME = "InsertMeetingComment";
	public static final String O2O_INSERTMEETING_COMMENT_SOAP_ACTION = NAMESPACE + O2O_INSERTMEETING_COMMENT_METHOD_NAME;

	/**
	 * `GetCustomTimeSlots`, `GetMeetingHistory` and `InsertMeetingComment` appear only under the
	 * `O2O_` prefix; the `AFTERHOURS_` group has no constants for them.
	 */
	public static final String O2O_CUSTOM_TIMESLOTS_METHOD_NAME = "GetCustomTimeSlots";
	public static final String O2O_CUSTOM_TIMESLOTS_SOAP_ACTION = NAMESPACE + O2O_CUSTOM_TIMESLOTS_METHOD_NAME;
	

	public static final String AFTERHOURS_TIMESLOTS_METHOD_NAME = "GetTimeSlots";
	public static final String AFTERHOURS_TIMESLOTS_SOAP_ACTION = NAMESPACE + AFTERHOURS_TIMESLOTS_METHOD_NAME;

	public static final String AFTERHOURS_SENDMEETING_REQ_METHOD_NAME = "SendNewMeetingRequest";
	public static final String AFTERHOURS_SENDMEETING_REQ_SOAP_ACTION = NAMESPACE + AFTERHOURS_SENDMEETING_REQ_METHOD_NAME;
	
	/**
	 * From here the `AFTERHOURS_` names switch to mixed case, but the value pattern stays the
	 * same: a bare operation name, then `NAMESPACE` plus that name.
	 */
	public static final String AFTERHOURS_CancelMeetingRequest_METHOD_NAME = "CancelMeetingRequest";
	public static final String AFTERHOURS_CancelMeetingRequest_SOAP_ACTION = NAMESPACE + AFTERHOURS_CancelMeetingRequest_METHOD_NAME;

	public static final String AFTERHOURS_RescheduleAwaitingMeeting_METHOD_NAME = "RescheduleAwaitingMeeting";
	public static final String AFTERHOURS_RescheduleAwaitingMeeting_SOAP_ACTION = NAMESPACE + AFTERHOURS_RescheduleAwaitingMeeting_METHOD_NAME;
	
	
	public static final String AFTERHOURS_DeclineMeetingRequest_METHOD_NAME = "DeclineMeetingRequest";
	public static final String AFTERHOURS_DeclineMeetingRequest_SOAP_ACTION = NAMESPACE + AFTERHOURS_DeclineMeetingRequest_METHOD_NAME;

	/**
	 * This after-hours operation is the plain `"GetAllPeople"`, while `GetAllPeople_METHOD_NAME`
	 * further down holds `"GetAllPeople_V3"`. The two values name different operations, so one
	 * constant cannot stand in for the other.
	 */
	public static final String AFTERHOURS_GetAllPeople_METHOD_NAME = "GetAllPeople";
	public static final String AFTERHOURS_GetAllPeople_SOAP_ACTION = NAMESPACE + AFTERHOURS_GetAllPeople_METHOD_NAME;
	
	
	public static final String AFTERHOURS_RespondToMeetingRequest_METHOD_NAME = "RespondToMeetingRequest";
	public static final String AFTERHOURS_RespondToMeetingRequest_SOAP_ACTION = NAMESPACE + AFTERHOURS_RespondToMeetingRequest_METHOD_NAME;

	public static final String AFTERHOURS_MEETINGDATES_METHOD_NAME = "GetMeetingDates";
	public static final String AFTERHOURS_MEETINGDATES_SOAP_ACTION = NAMESPACE + AFTERHOURS_MEETINGDATES_METHOD_NAME;
	
	public static final String AFTERHOURS_GetAllMeetingsByUser_METHOD_NAME = "GetAllMeetingsByUser";
	public static final String AFTERHOURS_GetAllMeetingsByUser_SOAP_ACTION = NAMESPACE + AFTERHOURS_GetAllMeetingsByUser_METHOD_NAME;
	
	/**
	 * `GetAfterHourMeetingDurations` has no `O2O_` counterpart in this file.
	 */
	public static final String AFTERHOURS_GetAfterHourMeetingDurations_METHOD_NAME = "GetAfterHourMeetingDurations";
	public static final String AFTERHOURS_GetAfterHourMeetingDurations_SOAP_ACTION = NAMESPACE + AFTERHOURS_GetAfterHourMeetingDurations_METHOD_NAME;

	/**
	 * Like every pair here, the method constant feeds the action constant on the next line. If the
	 * operation name changes, the action value follows automatically.
	 */
	public static final String GetTwitterFeed_METHOD_NAME = "GetTwitterFeed";
	public static final String GetTwitterFeed_SOAP_ACTION = NAMESPACE + GetTwitterFeed_METHOD_NAME;

	/**
	 * Constant names and values often differ. Here `PersonAvailability_MeetingAvailability`
	 * carries `"GetPersonAvailability"`. The value is the text placed in the request and in the
	 * action, so a constant can be renamed without effect on the server but its value cannot.
	 */
	public static final String PersonAvailability_MeetingAvailability_METHOD_NAME = "GetPersonAvailability";
	public static final String PersonAvailability_MeetingAvailability_SOAP_ACTION = NAMESPACE + PersonAvailability_MeetingAvailability_METHOD_NAME;

	public static final String GetProfileList_METHOD_NAME = "GetProfileList";
	public static final String GetProfileList_SOAP_ACTION = NAMESPACE + GetProfileList_METHOD_NAME;

	/**
	 * The `_v2` suffix is part of the operation name and uses a lowercase v. Elsewhere
	 * `"GetAllPeople_V3"` and `"GetAllStatus_V2"` use uppercase. Each string must match the
	 * service's spelling exactly, case included.
	 */
	public static final String MeetingSupport_METHOD_NAME = "GetMeetingSupport_v2";
	public static final String MeetingSupport_SOAP_ACTION = NAMESPACE + MeetingSupport_METHOD_NAME;

	public static final String GetPersonAgenda_METHOD_NAME = "GetPersonAgenda";
	public static final String GetPersonAgenda_SOAP_ACTION = NAMESPACE + GetPersonAgenda_METHOD_NAME;

	public static final String GetMessages_METHOD_NAME = "GetMessages";
	public static final String GetMessages_SOAP_ACTION = NAMESPACE + GetMessages_METHOD_NAME;

	public static final String UpdateMessageStatus_METHOD_NAME = "UpdateMessageStatus";
	public static final String UpdateMessageStatus_SOAP_ACTION = NAMESPACE + UpdateMessageStatus_METHOD_NAME;

	/**
	 * This value is `"GetPeopleForComposeMessage"`, not `"PeopleComposeMessage"` as the constant
	 * name might suggest.
	 */
	public static final String PeopleComposeMessage_METHOD_NAME = "GetPeopleForComposeMessage";
	public static final String PeopleComposeMessage_SOAP_ACTION = NAMESPACE + PeopleComposeMessage_METHOD_NAME;

	public static final String ComposeMessage_METHOD_NAME = "ComposeMessage";
	public static final String ComposeMessage_SOAP_ACTION = NAMESPACE + ComposeMessage_METHOD_NAME;

	public static final String DeleteMessage_METHOD_NAME = "DeleteMessage";
	public static final String DeleteMessage_SOAP_ACTION = NAMESPACE + DeleteMessage_METHOD_NAME;

	public static final String GetParticipationTypes_METHOD_NAME = "GetParticipationTypes";
	public static final String GetParticipationTypes_SOAP_ACTION = NAMESPACE + GetParticipationTypes_METHOD_NAME;

	/**
	 * The value has `User` in it (`"UpdateUserPushNotificationStatus"`), which the constant name
	 * leaves out.
	 */
	public static final String UpdatePushNotificationStatus_METHOD_NAME = "UpdateUserPushNotificationStatus";
	public static final String UpdatePushNotificationStatus_SOAP_ACTION = NAMESPACE + UpdatePushNotificationStatus_METHOD_NAME;

	
	public static final String GetCompanyById_METHOD_NAME = "GetCompanyById";
	public static final String GetCompanyById_SOAP_ACTION = NAMESPACE + GetCompanyById_METHOD_NAME;

	public static final String GetPersonById_METHOD_NAME = "GetPersonById";
	public static final String GetPersonById_SOAP_ACTION = NAMESPACE + GetPersonById_METHOD_NAME;
	/**
	 * The remaining constants in this block have no blank lines between pairs, but each pair still
	 * takes the form of a name followed by `NAMESPACE` plus that name.
	 */
	public static final String GetUnreadMessageCount_METHOD_NAME = "GetUnreadMessageCount";
	public static final String GetUnreadMessageCount_SOAP_ACTION = NAMESPACE + GetUnreadMessageCount_METHOD_NAME;
	/**
	 * `UpdateMessageSettings` carries `"SavePersonMessageSettings"`. Its action constant is
	 * spelled `UpdateMessageSettingse_SOAP_ACTION`, with an extra `e` that the method constant
	 * does not have. Code must refer to each by its exact spelling.
	 */
	public static final String UpdateMessageSettings_METHOD_NAME = "SavePersonMessageSettings";
	public static final String UpdateMessageSettingse_SOAP_ACTION = NAMESPACE	+ UpdateMessageSettings_METHOD_NAME;
	/**
	 * This is the read side of the save operation above: the value is
	 * `"GetPersonMessageSettings"`. Its action constant likewise ends in `Settingse_SOAP_ACTION`.
	 */
	public static final String MessageSettings_METHOD_NAME = "GetPersonMessageSettings";
	public static final String MessageSettingse_SOAP_ACTION = NAMESPACE	+ MessageSettings_METHOD_NAME;
	/**
	 * The value is `"GetUserPushNotificationList"`, again with `User` added to what the constant
	 * name shows.
	 */
	public static final String GetPushNotificationList_METHOD_NAME = "GetUserPushNotificationList";
	public static final String GetPushNotificationList_SOAP_ACTION = NAMESPACE	+ GetPushNotificationList_METHOD_NAME;
	public static final String GetAllCompanies_METHOD_NAME = "GetAllCompanies";
	public static final String GetAllCompanies_SOAP_ACTION = NAMESPACE	+ GetAllCompanies_METHOD_NAME;
	
	/**
	 * This is the `_V3` operation used by the unprefixed people lookup. The after-hours group
	 * points at the unsuffixed `"GetAllPeople"` instead.
	 */
	public static final String GetAllPeople_METHOD_NAME = "GetAllPeople_V3";
	public static final String GetAllPeople_SOAP_ACTION = NAMESPACE	+ GetAllPeople_METHOD_NAME;
	
	/**
	 * The value is `"GetPersonAttendingMeetingDates"`. The constant name keeps only the
	 * `MeetingDates` part and adds `MeetingAvailability`.
	 */
	public static final String MeetingDates_MeetingAvailability_METHOD_NAME = "GetPersonAttendingMeetingDates";
	public static final String MeetingDates_MeetingAvailability_SOAP_ACTION = NAMESPACE	+ MeetingDates_MeetingAvailability_METHOD_NAME;
	
	/**
	 * This write counterpart to `GetPersonAvailability` is named `"UpdatePersonAvailability"`,
	 * although the constant calls it `UpdateMeetingAvailability`.
	 */
	public static final String UpdateMeetingAvailability_METHOD_NAME="UpdatePersonAvailability";
	public static final String UpdateMeetingAvailability_SOAP_ACTION=NAMESPACE + UpdateMeetingAvailability_METHOD_NAME;

	public static final String GetAppointmentTracks_METHOD_NAME="GetAppointmentTracks";
	public static final String GetAppointmentTracks_SOAP_ACTION=NAMESPACE + GetAppointmentTracks_METHOD_NAME;
	
	
	public static final String GetMemberRegions_METHOD_NAME="GetMemberRegions";
	public static final String GetMemberRegions_SOAP_ACTION=NAMESPACE + GetMemberRegions_METHOD_NAME;
	
	/**
	 * `GetConferenceUrls` pairs by name with `MobileConferenceURLservice_URL`. The file only
	 * groups them by position, not by any link.
	 */
	public static final String GetConferenceUrls_METHOD_NAME="GetConferenceUrls";
	public static final String GetConferenceUrls_SOAP_ACTION=NAMESPACE + GetConferenceUrls_METHOD_NAME;
	
	
	

	/**
	 * The notes operations run from here to `SendMyNotesAsEmail`. `UPLOAD_JAM_PHOTO` follows them
	 * without a blank line, but sitting next to them says nothing about which service receives it.
	 */
	public static final String GetAllNotes_METHOD_NAME = "GetAllNotes";
	public static final String GetAllNotes_SOAP_ACTION = NAMESPACE	+ GetAllNotes_METHOD_NAME;
	public static final String ManageNotes_METHOD_NAME = "ManageNotes";
	public static final String ManageNotes_SOAP_ACTION = NAMESPACE	+ ManageNotes_METHOD_NAME;
	public static final String DeleteNotes_METHOD_NAME = "DeleteNotes";
	public static final String DeleteNotes_SOAP_ACTION = NAMESPACE	+ DeleteNotes_METHOD_NAME;
	public static final String SendMyNotesAsEmail_METHOD_NAME = "SendMyNotesAsEmail";
	public static final String SendMyNotesAsEmail_SOAP_ACTION = NAMESPACE	+ SendMyNotesAsEmail_METHOD_NAME;
	public static final String UPLOAD_JAM_PHOTO_METHOD_NAME = "UploadJamPhoto";
	public static final String UPLOAD_JAM_PHOTO_SOAP_ACTION = NAMESPACE	+ UPLOAD_JAM_PHOTO_METHOD_NAME;

	
	/**
	 * The document and video groups mirror each other: a list-all operation and a delete-by-id
	 * operation, named after `DocumentService_URL` and `VideoService_URL` respectively.
	 */
	public static final String GetAllDocuments_METHOD_NAME = "GetAllDocuments";
	public static final String GetAllDocuments_SOAP_ACTION = NAMESPACE	+ GetAllDocuments_METHOD_NAME;
	
	public static final String DeleteDocumentById_METHOD_NAME = "DeleteDocumentById";
	public static final String DeleteDocumentById_SOAP_ACTION = NAMESPACE	+ DeleteDocumentById_METHOD_NAME;
	
	public static final String GetAllVideos_METHOD_NAME = "GetAllVideos";
	public static final String GetAllVideos_SOAP_ACTION = NAMESPACE	+ GetAllVideos_METHOD_NAME;
	
	public static final String DeleteVideoById_METHOD_NAME = "DeleteVideoById";
	public static final String DeleteVideoById_SOAP_ACTION = NAMESPACE	+ DeleteVideoById_METHOD_NAME;
	/**
	 * `GetFavoriteCount` and `GetMeetingCount` are plain operation names with no version suffix.
	 */
	public static final String GetFavoriteCount_METHOD_NAME = "GetFavoriteCount";
	public static final String GetFavoriteCount_SOAP_ACTION = NAMESPACE	+ GetFavoriteCount_METHOD_NAME;
	public static final String GetMeetingCount_METHOD_NAME = "GetMeetingCount";
	public static final String GetMeetingCount_SOAP_ACTION = NAMESPACE	+ GetMeetingCount_METHOD_NAME;
	
	
	/**
	 * Company and person notes get separate add and delete operations, four names in total, rather
	 * than one operation with a type flag.
	 */
	public static final String AddCompanyNote_METHOD_NAME = "AddCompanyNote";
	public static final String AddCompanyNote_SOAP_ACTION = NAMESPACE	+ AddCompanyNote_METHOD_NAME;
	public static final String AddPersonNote_METHOD_NAME = "AddPersonNote";
	public static final String AddPersonNote_SOAP_ACTION = NAMESPACE	+ AddPersonNote_METHOD_NAME;
	
	public static final String DeleteCompanyNote_METHOD_NAME = "DeleteCompanyNote";
	public static final String DeleteCompanyNote_SOAP_ACTION = NAMESPACE	+ DeleteCompanyNote_METHOD_NAME;
	
	
	public static final String DeletePersonNote_METHOD_NAME = "DeletePersonNote";
	public static final String DeletePersonNote_SOAP_ACTION = NAMESPACE	+ DeletePersonNote_METHOD_NAME;
	
	public static final String GetAllFAQs_METHOD_NAME = "GetAllFAQs";
	public static final String GetAllFAQs_SOAP_ACTION = NAMESPACE	+ GetAllFAQs_METHOD_NAME;
	
	/**
	 * The tag operations are named after `Tagsservice_URL`, whose path is lowercase.
	 */
	public static final String InsertNewTag_METHOD_NAME = "InsertNewTag";
	public static final String InsertNewTag_SOAP_ACTION = NAMESPACE	+ InsertNewTag_METHOD_NAME;
	
	public static final String GetAllTagsByPersonId_METHOD_NAME = "GetAllTagsByPersonId";
	public static final String GetAllTagsByPersonId_SOAP_ACTION = NAMESPACE	+ GetAllTagsByPersonId_METHOD_NAME;
	
	
	public static final String GetAllFavTagsByPersonId_METHOD_NAME = "GetAllFavTagsByPersonId";
	public static final String GetAllFavTagsByPersonId_SOAP_ACTION = NAMESPACE	+ GetAllFavTagsByPersonId_METHOD_NAME;
	
	
	/**
	 * Person and company favourites each have their own manage operation.
	 */
	public static final String ManagePersonFavorite_METHOD_NAME = "ManagePersonFavorite";
	public static final String ManagePersonFavorite_SOAP_ACTION = NAMESPACE	+ ManagePersonFavorite_METHOD_NAME;
	
	
	public static final String ManageCompanyFavorite_METHOD_NAME = "ManageCompanyFavorite";
	public static final String ManageCompanyFavorite_SOAP_ACTION = NAMESPACE	+ ManageCompanyFavorite_METHOD_NAME;
	
	

	
	/**
	 * The dinner constants use all-caps names but follow the same name-plus-`NAMESPACE` pattern.
	 */
	public static final String GETALLDINNERS_METHOD_NAME = "GetAllDinners";
	public static final String GETALLDINNERS_SOAP_ACTION = NAMESPACE + GETALLDINNERS_METHOD_NAME;
	
	public static final String UPDATEDINNER_INVITATIONSTATUS_METHOD_NAME="UpdateDinnerInvitationStatus";
	public static final String UPDATEDINNER_INVITATIONSTATUS_SOAP_ACTION= NAMESPACE+ UPDATEDINNER_INVITATIONSTATUS_METHOD_NAME;
	
	public static final String GETDINNERGUESTS_METHOD_NAME = "GetDinnerGuests";
	public static final String GETDINNERGUESTS_SOAP_ACTION = NAMESPACE+ GETDINNERGUESTS_METHOD_NAME;
	
	public static final String GETDINNERHOSTS_METHOD_NAME="GetDinnerHosts";
	public static final String GETDINNERHOSTS_SOAP_ACTION = NAMESPACE+GETDINNERHOSTS_METHOD_NAME;
	
	
	/**
	 * `"GetAllStatus"` and `"GetAllStatus_V2"` further down are both defined, as separate
	 * operations with separate action strings.
	 */
	public static final String GETALLSTATUS_METHOD_NAME="GetAllStatus";
	public static final String GETALLSTATUS_SOAP_ACTION = NAMESPACE + GETALLSTATUS_METHOD_NAME;
	
	public static final String GETALLPROFILEUPDATEDLIST_METHOD_NAME="GetAllProfileUpdatedList";
	public static final String GETALLPROFILEUPDATEDLIST_SOAP_ACTION = NAMESPACE + GETALLPROFILEUPDATEDLIST_METHOD_NAME;
	
	public static final String POSTNEWSTATUSUPDATE_METHOD_NAME="PostNewStatusUpdate";
	public static final String POSTNEWSTATUSUPDATE_SOAP_ACTION = NAMESPACE + POSTNEWSTATUSUPDATE_METHOD_NAME;

	public static final String DELETESTATUS_METHOD_NAME="DeleteStatus";
	public static final String DELETESTATUS_SOAP_ACTION = NAMESPACE + DELETESTATUS_METHOD_NAME;

	
	public static final String POSTCOMMENT_METHOD_NAME="PostComment";
	public static final String POSTCOMMENT_SOAP_ACTION = NAMESPACE + POSTCOMMENT_METHOD_NAME;
	
	
	public static final String DELETECOMMENT_METHOD_NAME="DeleteComment";
	public static final String DELETECOMMENT_SOAP_ACTION = NAMESPACE + DELETECOMMENT_METHOD_NAME;

	
	public static final String GETCOMMENTSBYSTATUSID_METHOD_NAME="GetCommentsByStatusId";
	public static final String GETCOMMENTSBYSTATUSID_SOAP_ACTION = NAMESPACE + GETCOMMENTSBYSTATUSID_METHOD_NAME;
	
	/**
	 * The value has an extra `The` (`"LikeOrUnlikeTheStatus"`) that the constant name
	 * `LIKEORUNLIKESTATUS` drops. The discussion variant further down has no such word.
	 */
	public static final String LIKEORUNLIKESTATUS_METHOD_NAME="LikeOrUnlikeTheStatus";
	public static final String LIKEORUNLIKESTATUS_SOAP_ACTION = NAMESPACE + LIKEORUNLIKESTATUS_METHOD_NAME;
	
	public static final String GETSTATUSLIKEDPERSONDETAILS_METHOD_NAME="GetStatusLikedPersonDetails";
	public static final String GETSTATUSLIKEDPERSONDETAILS_SOAP_ACTION = NAMESPACE + GETSTATUSLIKEDPERSONDETAILS_METHOD_NAME;

	public static final String FOLLOWORUNFOLLOWPOSTS_METHOD_NAME="FollowOrUnfollowPosts";
	public static final String FOLLOWORUNFOLLOWPOSTS_SOAP_ACTION = NAMESPACE + FOLLOWORUNFOLLOWPOSTS_METHOD_NAME;
	
	/**
	 * From here many method constants end in `_METHOD`. They hold the same kind of value as the
	 * `_METHOD_NAME` fields: the bare operation name that follows `NAMESPACE` in the action.
	 */
	public static final String UploadProfilePicture_METHOD="UploadProfilePicture";
	public static final String UploadProfilePicture_SOAP_ACTION=NAMESPACE+UploadProfilePicture_METHOD;

	/**
	 * The group operations here are named after `GROUPSERVICE_URL`, but the pairing is only by
	 * name.
	 */
	public static final String GETALLGROUPSOFPERSON_METHOD="GetAllGroupsOfPerson";
	public static final String GETALLGROUPSOFPERSON_SOAP_ACTION = NAMESPACE+GETALLGROUPSOFPERSON_METHOD;
	
	public static final String GETGROUPBYID_METHOD="GetGroupById";
	public static final String GETGROUPBYID_SOAP_ACTION=NAMESPACE+GETGROUPBYID_METHOD;
	
	public static final String GETALLDISCUSSIONSOFGROUP_METHOD="GetAllDiscussionsOfGroup";
	public static final String GETALLDISCUSSIONSOFGROUP_SOAP_ACTION=NAMESPACE+GETALLDISCUSSIONSOFGROUP_METHOD;
	
	public static final String INSERTCOMMENTONDISCUSSION_METHOD="InsertCommentOnDiscussion";
	public static final String INSERTCOMMENTONDISCUSSION_SOAP_ACTION=NAMESPACE+INSERTCOMMENTONDISCUSSION_METHOD;
	
	public static final String ADDGROUPDISCUSSION_METHOD="AddGroupDiscussion";
	public static final String ADDGROUPDISCUSSION_SOAP_ACTION=NAMESPACE+ADDGROUPDISCUSSION_METHOD;
	
	public static final String LIKEORUNLIKEDISCUSSION_METHOD="LikeOrUnlikeDiscussion";
	public static final String LIKEORUNLIKEDISCUSSION_SOAP_ACTION=NAMESPACE+LIKEORUNLIKEDISCUSSION_METHOD;
	
	public static final String DELETEDISCUSSIONORCOMMENT_METHOD="DeleteDiscussionOrComment";
	public static final String DELETEDISCUSSIONORCOMMENT_SOAP_ACTION=NAMESPACE+DELETEDISCUSSIONORCOMMENT_METHOD;
	
	public static final String DELETEGROUPBYID_METHOD="DeleteGroupById";
	public static final String DELETEGROUPBYID_SOAP_ACTION=NAMESPACE+DELETEGROUPBYID_METHOD;
	
	/**
	 * The value ends in `Exists` (`"CheckSocialMediaKeysExists"`), which the constant name leaves
	 * out.
	 */
	public static final String CheckSocialMediaKeys_METHOD="CheckSocialMediaKeysExists";
	public static final String CheckSocialMediaKeys_SOAP_ACTION=NAMESPACE+CheckSocialMediaKeys_METHOD;
	
	public static final String InsertSocialMediaKeys_METHOD="InsertSocialMediaKeys";
	public static final String InsertSocialMediaKeys_SOAP_ACTION=NAMESPACE+InsertSocialMediaKeys_METHOD;
	
	/**
	 * `UpdateOneTimePassword` has the same shape as the other constants here: an operation name
	 * and its action string.
	 */
	public static final String UPDATEONETIMEPASSWORD_METHOD="UpdateOneTimePassword";
	public static final String UPDATEONETIMEPASSWORD_SOAP_ACTION=NAMESPACE+UPDATEONETIMEPASSWORD_METHOD;
	
	
	public static final String DELETEIMAGE_METHOD_NAME ="DeleteImage";
	public static final String DELETEIMAGE_SOAP_ACTION = NAMESPACE + DELETEIMAGE_METHOD_NAME;	
	
	
	/**
	 * This is the `_V2` operation, with an uppercase V, alongside the plain `"GetAllStatus"` one.
	 */
	public static final String GETALLSTATUS_V2_METHOD_NAME="GetAllStatus_V2";
	public static final String GETALLSTATUS_V2_SOAP_ACTION = NAMESPACE + GETALLSTATUS_V2_METHOD_NAME;
	
	/**
	 * `InsertTrackDocumentVideo` is one operation name covering both documents and videos; no
	 * separate per-type constants exist.
	 */
	public static final String INSERTTRACKDOCUMENTVIDEO_METHOD="InsertTrackDocumentVideo";
	public static final String INSERTTRACKDOCUMENTVIDEO_SOAP_ACTION=NAMESPACE+INSERTTRACKDOCUMENTVIDEO_METHOD;
	
	public static final String GETALLCOMMENTSOFDISCUSSION_METHOD="GetAllCommentsOfDiscussion";
	public static final String GETALLCOMMENTSOFDISCUSSION_SOAP_ACTION=NAMESPACE+GETALLCOMMENTSOFDISCUSSION_METHOD;
	
	/**
	 * `"JoinOrAcceptGroup"` is a single operation name that covers both joining and accepting.
	 */
	public static final String JOINORACCEPTGROUP_METHOD="JoinOrAcceptGroup";
	public static final String JOINORACCEPTGROUP_SOAP_ACTION=NAMESPACE+JOINORACCEPTGROUP_METHOD;
	
	public static final String DELETEGROUPLOGO_METHOD="DeleteGroupLogo";
	public static final String DELETEGROUPLOGO_SOAP_ACTION=NAMESPACE+DELETEGROUPLOGO_METHOD;
	
	public static final String GETMEMBERSOFGROUP_METHOD="GetMembersOfGroup";
	public static final String GETMEMBERSOFGROUP_SOAP_ACTION=NAMESPACE+GETMEMBERSOFGROUP_METHOD;
	
	
	/**
	 * `InsertTokens` returns to the `_METHOD_NAME` suffix used in the earlier part of the file.
	 */
	public static final String InsertTokens_METHOD_NAME="InsertTokens";
	public static final String InsertTokens_SOAP_ACTION=NAMESPACE+InsertTokens_METHOD_NAME;
	
	public static final String GETMEETINGNOTESBYMEETINGID_METHOD="GetMeetingNotesByMeetingId";
	public static final String GETMEETINGNOTESBYMEETINGID_SOAP_ACTION=NAMESPACE+GETMEETINGNOTESBYMEETINGID_METHOD;
	
	/**
	 * The value is `"GetPhotoForGallery"`, with a singular `Photo`, even though the constant says
	 * `PHOTOS`.
	 */
	public static final String GETPHOTOS_GALLERY_METHOD_NAME ="GetPhotoForGallery";
	public static final String GETPHOTOS_GALLERY_SOAP_ACTION =NAMESPACE + GETPHOTOS_GALLERY_METHOD_NAME;
	
	public static final String GetAllPrivacy_METHOD ="GetAllPrivacy";
	public static final String GetAllPrivacy_SOAP_ACTION =NAMESPACE + GetAllPrivacy_METHOD;
	
}
