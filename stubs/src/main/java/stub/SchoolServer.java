// Stand-in for the school's web service: the PHP pages under /AndroidMSSQL/ and /Android/ on the
// *.example hosts, answered from an H2 database seeded by stubs/school.sql. SMS go to an outbox table.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import static java.nio.charset.StandardCharsets.UTF_8;

public class SchoolServer {
    interface Page { String run(Map<String, String> p) throws Exception; }

    static final Map<String, Page> PAGES = new HashMap<>();
    static final Map<String, byte[]> IMAGES = new HashMap<>();
    static final SecureRandom RND = new SecureRandom();
    static final String BDAY = " MONTH(dDOB) = MONTH(CURRENT_DATE) AND DAY(dDOB) = DAY(CURRENT_DATE)";
    static final String EMP = "SELECT cName AS name, cEmpCode, nEmployeeID, cDepartment, cDesignation, iEmpPhoto, cMobileNo FROM Employee WHERE cSchoolCode = ?";
    static final String JOIN = " FROM studentmaster JOIN studentinsession ON studentinsession.nStudentId = studentmaster.nStudentId"
            + " JOIN ClassMaster ON ClassMaster.nClassId = studentinsession.nClassId";
    static final String MSG = "SELECT nEntryId, cMsgSubject, cMessage, dDateTime FROM AppMsg WHERE ";
    static Connection db;

    public static void main(String[] args) throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:school;MODE=MSSQLServer;IGNORECASE=TRUE;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
        db.createStatement().execute("RUNSCRIPT FROM 'classpath:/school.sql'");
        pages();
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("keystore", "stubs/target/stub-keystore.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        for (int port : new int[] {443, 8443}) {
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", SchoolServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("School web service stand-in on 127.0.0.1 ports 443 and 8443");
    }

    static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getRawPath(), type = "text/plain; charset=utf-8";
        Map<String, String> p = new HashMap<>();
        parse(x.getRequestURI().getRawQuery(), p);
        parse(new String(x.getRequestBody().readAllBytes(), UTF_8), p);
        Page page = PAGES.get(path.toLowerCase());
        int code = 200;
        byte[] out;
        try {
            if (path.startsWith("/images/")) {
                out = png(path.substring(8));
                type = "image/png";
            } else if (page != null) {
                String s;
                synchronized (db) {
                    s = page.run(p);
                }
                out = s.getBytes(UTF_8);
                type = s.startsWith("{") ? "application/json; charset=utf-8" : s.startsWith("<") ? "text/xml; charset=utf-8" : type;
            } else if (path.equals("/")) {
                out = "School web service stand-in".getBytes(UTF_8);
            } else {
                code = 404;
                out = "Not Found".getBytes(UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = "Something is wrong".getBytes(UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- pages ----

    static void page(String name, Page f) {
        PAGES.put(("/AndroidMSSQL/" + name + ".php").toLowerCase(), f);
    }

    static void pages() {
        page("StudentAllFromLogin", p -> login(p, 0));
        page("AdminAllFromLogin", p -> login(p, 1));
        page("StudentRegistration", p -> {
            String code = t(p, "SchoolCode"), mob = t(p, "MobileNoo"), user = t(p, "usernamee");
            String sc = one("SELECT cSchoolCode FROM School WHERE cSchoolCode = ?", code);
            if (sc == null) sc = one("SELECT TOP 1 cSchoolCode FROM vStudent WHERE cScholarNo = ?", code);
            if (sc == null) return "Invalid School Code";
            if (mob.isEmpty() || one("SELECT TOP 1 cMobileNo FROM vStudent WHERE cSchoolCode = ? AND cMobileNo = ?", sc, mob) == null)
                return "Mobile No. is not registered with the school";
            if (user.isEmpty() || user.matches(".*\\s.*")) return "Invalid Username";
            if (one("SELECT cUserName FROM UserLogin WHERE cUserName = ?", user) != null) return "Username already exist";
            if (one("SELECT cUserName FROM UserLogin WHERE cSchoolCode = ? AND cMobileNo = ?", sc, mob) != null)
                return "Mobile No. already registered";
            String pw = String.valueOf(100000 + RND.nextInt(900000));
            upd("INSERT INTO UserLogin(cUserName, cPassword, cSchoolCode, cMobileNo, nIsAdmin) VALUES(?, ?, ?, ?, 0)", user, pw, sc, mob);
            sms(sc, mob, "Welcome to the " + one("SELECT cSchoolName FROM School WHERE cSchoolCode = ?", sc)
                    + " app. Username: " + user + " Password: " + pw);
            return "Successfully Registered";
        });
        page("ForgotPassword", p -> {
            List<Map<String, Object>> u = rows("SELECT cUserName, cPassword, cSchoolCode, cMobileNo FROM UserLogin WHERE cSchoolCode = ? AND cMobileNo = ?",
                    t(p, "SchoolCode"), t(p, "MobileNoo"));
            for (Map<String, Object> r : u)
                sms(r.get("cSchoolCode"), r.get("cMobileNo"), "Your school app login. Username: " + r.get("cUserName") + " Password: " + r.get("cPassword"));
            return u.isEmpty() ? "Mobile No. is not registered" : "Success";
        });
        page("ChangePassword", p -> {
            String np = t(p, "newpass");
            for (Map<String, Object> u : rows("SELECT nUserId, cPassword FROM UserLogin WHERE cSchoolCode = ? AND cMobileNo = ?", t(p, "cSchoolCode"), t(p, "cCMobileNo")))
                if (u.get("cPassword").equals(t(p, "oldpass"))) {
                    if (np.isEmpty()) return "New Password is empty";
                    upd("UPDATE UserLogin SET cPassword = ? WHERE nUserId = ?", np, u.get("nUserId"));
                    return "Password Changed";
                }
            return "Old Password is wrong";
        });

        // parent side
        page("GetAllStudentAtMobile", p -> {
            String sc = t(p, "cSchoolCode");
            if (one("SELECT cSchoolCode FROM School WHERE cSchoolCode = ?", sc) == null) return "Something is wrong";
            String a = children(sc, t(p, "nmobileno"), t(p, "cSession"));
            return a.equals("[]") ? "Change Session" : obj("result1", a);
        });
        page("StuFeeExamMsgProf", p -> record(p, true));
        page("AdmGetStuFeeExamProfile", p -> record(p, false));
        page("StudentSendMsg", p -> {
            Object id = num(p.get("StuInSessionID"));
            String sc = one("SELECT cSchoolCode FROM studentinsession WHERE nStudentInSessionId = ? AND cSchoolCode = ?", id, t(p, "Schoolcode"));
            if (sc == null || t(p, "Subject").isEmpty() && t(p, "Message").isEmpty()) return "Something is wrong";
            upd("INSERT INTO AppMsg(cSchoolCode, nByStuInSessionId, MsgFor, cMsgSubject, cMessage, dDateTime) VALUES(?, ?, 'School', ?, ?, LOCALTIMESTAMP)",
                    sc, id, t(p, "Subject"), t(p, "Message"));
            return "Sent Successfully";
        });
        page("GetStudentSentMSGList", p -> listOr(arr(MSG + "nByStuInSessionId = ? AND cSchoolCode = ? ORDER BY nEntryId DESC",
                num(p.get("StudentInSessionId")), t(p, "SchoolCode")), "No MSG Found"));

        // admin: students and accounts
        page("AdminStudentSearch", p -> listOr(search("SELECT CONCAT(cFirstName, ' ', cLastName) AS name, cScholarNo, ClassMaster.ClassName AS cClassname,"
                + " studentmaster.nStudentId, studentinsession.nStudentInSessionId, studentmaster.cMobileNo, cFatherName" + JOIN,
                p.get("Str"), " ORDER BY studentinsession.cSession DESC, name"), "No result Found"));
        page("GetStudentforMSG", p -> listOr(search("SELECT CONCAT(cFirstName, ' ', cLastName) AS name, cScholarNo AS ScholarNo, ClassMaster.ClassName AS Classname,"
                + " studentmaster.nStudentId AS StudentId, studentinsession.nStudentInSessionId AS StudentInSessionId, FALSE AS bFalse" + JOIN,
                p.get("Str"), " ORDER BY name"), "No result Found"));
        page("GetTodayBalance", p -> {
            int[] d = ymd(p.get("dDate"));
            LocalDate day;
            try {
                day = LocalDate.of(d[0], d[1], d[2]);
            } catch (Exception e) {
                return "No Record Found";
            }
            String sc = t(p, "cSchoolCode");
            return listOr(arr("SELECT SUM(nFeeCollection) AS nFeeCollection, SUM(nIncome) AS nIncome, SUM(nExpenditure) AS nExpenditure,"
                    + " (SELECT SUM(b.nFeeCollection + b.nIncome - b.nExpenditure) FROM DayBook b WHERE b.cSchoolCode = ? AND b.dDate <= ?) AS nBalance"
                    + " FROM DayBook WHERE cSchoolCode = ? AND dDate = ? HAVING COUNT(*) > 0", sc, day, sc, day), "No Record Found");
        });
        page("GetMonthlyAbstract", p -> {
            int[] d = ymd(p.get("dDate"));
            return listOr(d == null ? "[]" : arr("SELECT d.dDate AS dDepositdate, SUM(d.nFeeCollection) AS nFeeCollection, SUM(d.nIncome) AS nIncome,"
                    + " SUM(d.nExpenditure) AS nExpenditure, (SELECT SUM(b.nFeeCollection + b.nIncome - b.nExpenditure) FROM DayBook b"
                    + " WHERE b.cSchoolCode = d.cSchoolCode AND b.dDate <= d.dDate) AS nBalance FROM DayBook d"
                    + " WHERE d.cSchoolCode = ? AND YEAR(d.dDate) = ? AND MONTH(d.dDate) = ? GROUP BY d.cSchoolCode, d.dDate ORDER BY d.dDate",
                    t(p, "cSchoolCode"), d[0], d[1]), "No Record Found");
        });

        // admin: messages to students, classes, school, employees, other mobiles
        page("AdminMessagesStudent", p -> student(p, false));
        page("AdmSendMsgToStuMobile", p -> student(p, true));
        page("AdminMessagesClass", p -> cls(p, false));
        page("AdmSendMsgToClassMobile", p -> cls(p, true));
        page("AdminMessagesSchool", p -> toStudents(p, t(p, "SchoolCode"), false, "All Students",
                col("SELECT nStudentInSessionId FROM vStudent WHERE cSchoolCode = ? AND cSession = ?", t(p, "SchoolCode"), latest(t(p, "SchoolCode")))));
        page("AdmSendMsgToEmployeeMobile", p -> {
            String sc = t(p, "Schoolcode"), q = " FROM Employee WHERE cSchoolCode = ? AND nEmployeeID = ANY(?) ORDER BY cName";
            Object[] ids = ids(p.get("EmployeeID"));
            return smsReply(p, sc, 1, join(col("SELECT cName" + q, sc, ids)), col("SELECT cMobileNo" + q, sc, ids));
        });
        page("AdminSendMSGOtherMob", p -> {
            String mob = t(p, "cMobileNo");
            return mob.matches("\\+?\\d{7,15}") ? sendSms(t(p, "Schoolcode"), 1, p, mob, List.of(mob)) : "Something is wrong";
        });
        page("GetAdmin_Sent_MSG", p -> listOr(sentApp(t(p, "SchoolCode")), "No MSG Found"));
        page("GetAdmin_Sent_MSG_Mobile", p -> listOr(sentSms(t(p, "SchoolCode"), 1), "No MSG Found"));

        // admin: message groups and group SMS
        page("AdminCreateMSGGroup", p -> {
            String sc = t(p, "cSchoolCode"), g = t(p, "GroupName");
            if (g.isEmpty() || one("SELECT cSchoolCode FROM School WHERE cSchoolCode = ?", sc) == null) return "Can't Create Group";
            if (one("SELECT nGroupId FROM MsgGroup WHERE cSchoolCode = ? AND cGroupName = ?", sc, g) != null) return "Groupname already exist";
            upd("INSERT INTO MsgGroup(cSchoolCode, cGroupName) VALUES(?, ?)", sc, g);
            return obj("resultEcho", echo("Group Created"), "resultGroupList", groups(sc));
        });
        page("AdminUpdateMSGGroup", p -> {
            String sc = t(p, "cSchoolCode"), g = t(p, "GroupName");
            Object id = num(p.get("GroupId"));
            if (one("SELECT nGroupId FROM MsgGroup WHERE cSchoolCode = ? AND cGroupName = ? AND nGroupId <> ?", sc, g, id) != null) return "Groupname already exist";
            if (g.isEmpty() || upd("UPDATE MsgGroup SET cGroupName = ? WHERE nGroupId = ? AND cSchoolCode = ?", g, id, sc) == 0) return "Can't Update Group";
            return obj("resultEcho", echo("Group Updated"), "resultGroupList", groups(sc), "resultMsgGroupMemberList", members(sc),
                    "resultActiveGroupList", activeGroups(sc));
        });
        page("AdminAddMemberToMSGGroup", p -> {
            String sc = t(p, "SchoolCode"), name = t(p, "Name"), mob = t(p, "Mobile");
            Object g = num(p.get("GroupId"));
            if (one("SELECT nPersonId FROM AdminMsgAddressBook WHERE cSchoolCode = ? AND cMobileNo = ?", sc, mob) != null) return "Mobile No. already exist";
            if (name.isEmpty() || mob.isEmpty() || one("SELECT nGroupId FROM MsgGroup WHERE nGroupId = ? AND cSchoolCode = ?", g, sc) == null)
                return "Can't insert Member";
            upd("INSERT INTO AdminMsgAddressBook(cSchoolCode, nGroupId, cPersonName, cMobileNo) VALUES(?, ?, ?, ?)", sc, g, name, mob);
            return memberReply("Entry Saved", sc);
        });
        page("AdminDeleteMemberFromMSGGroup", p -> upd("DELETE FROM AdminMsgAddressBook WHERE nPersonId = ? AND cSchoolCode = ?",
                num(p.get("personId")), t(p, "SchoolCode")) == 0 ? "Can't Delete Member" : memberReply("Member Deleted", t(p, "SchoolCode")));
        page("AdminSearchMemberInMsgGroup", p -> listOr(search("SELECT AdminMsgAddressBook.nPersonId, cPersonName, AdminMsgAddressBook.cMobileNo,"
                + " MsgGroup.cGroupName, MsgGroup.nGroupId FROM AdminMsgAddressBook JOIN MsgGroup ON MsgGroup.nGroupId = AdminMsgAddressBook.nGroupId",
                p.get("Str"), " ORDER BY cPersonName"), "List is Empty"));
        page("AdminMessagesToGroup", p -> {
            String sc = t(p, "Schoolcode");
            Object[] ids = ids(p.get("GroupID"));
            return smsReply(p, sc, 2, join(col("SELECT cGroupName FROM MsgGroup WHERE cSchoolCode = ? AND nGroupId = ANY(?) ORDER BY nGroupId", sc, ids)),
                    col("SELECT cMobileNo FROM AdminMsgAddressBook WHERE cSchoolCode = ? AND nGroupId = ANY(?)", sc, ids));
        });
        page("AdminMessagesToGroupMembers", p -> {
            String sc = t(p, "Schoolcode"), q = " FROM AdminMsgAddressBook WHERE cSchoolCode = ? AND nPersonId = ANY(?) ORDER BY cPersonName";
            Object[] ids = ids(p.get("PersonID"));
            return smsReply(p, sc, 2, join(col("SELECT cPersonName" + q, sc, ids)), col("SELECT cMobileNo" + q, sc, ids));
        });
        // the SMS gateway's outbox (not an app page), newest first: "mobile text, mobile text, ..."
        PAGES.put("/stub/outbox", p -> join(col("SELECT CONCAT(cMobileNo, ' ', cText) FROM SmsOutbox ORDER BY nSmsId DESC")));

        // legacy screens
        PAGES.put("/android/studentfeestatus.php", p -> {
            String a = arr("SELECT cScholarNo, name AS cName, cMobileNo AS cMobile1 FROM vStudent WHERE nStudentId = ? AND cSession = ? AND cSchoolCode = ?",
                    num(p.get("nStudentId")), t(p, "cSession"), t(p, "nCampusID"));
            return a.equals("[]") ? "Student Not in Selected Session" + "\n".repeat(8) : obj("result", a);
        });
        PAGES.put("/android/getuserprofilepost.php", p -> {
            List<Map<String, Object>> r = rows("SELECT TOP 1 cScholarNo, name AS cName, cMobileNo AS cMobile1, iPhoto FROM vStudent WHERE nStudentId = ? ORDER BY cSession DESC",
                    num(p.get("nStudentId")));
            for (Map<String, Object> m : r) {
                String u = (String) m.remove("iPhoto");
                m.put("image", Base64.getEncoder().encodeToString(png(u.substring(u.lastIndexOf('/') + 1))));
            }
            return obj("result", json(r));
        });
        page("Imagelistview", p -> {
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><students>");
            for (Map<String, Object> r : rows("SELECT v.cScholarNo AS ScholarNo, v.nStudentId AS StudentId, v.name AS StudentId1, v.ClassName AS StudentId2, v.iPhoto"
                    + " FROM vStudent v JOIN School s ON s.cSchoolCode = v.cSchoolCode WHERE (CAST(s.nCampusId AS VARCHAR) = ? OR s.cSchoolCode = ?)"
                    + " AND v.cMobileNo = ? ORDER BY v.cSession DESC, v.name", t(p, "nCampusId"), t(p, "nCampusId"), t(p, "nmobileno"))) {
                b.append("<name>");
                r.forEach((k, v) -> b.append('<').append(k).append('>').append(String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;")).append("</").append(k).append('>'));
                b.append("</name>");
            }
            return b.append("</students>").toString();
        });
    }

    static String login(Map<String, String> p, int admin) throws SQLException {
        List<Map<String, Object>> u = rows("SELECT nUserId, cSchoolCode, cMobileNo, cPassword FROM UserLogin WHERE cUserName = ? AND nIsAdmin = ?",
                t(p, "usernameUL"), admin);
        if (u.isEmpty() || !u.get(0).get("cPassword").equals(t(p, "passwordUL"))) return "Invalid Username or Password";
        String sc = (String) u.get(0).get("cSchoolCode"), mob = (String) u.get(0).get("cMobileNo"), ses = latest(sc);
        List<String> o = new ArrayList<>(List.of(
                "resultLogin", arr("SELECT cSchoolCode, cMobileNo FROM UserLogin WHERE nUserId = ?", u.get(0).get("nUserId")),
                "resultSchName", arr("SELECT cSchoolName FROM School WHERE cSchoolCode = ?", sc),
                "resultSession", arr("SELECT cSession FROM SessionMaster WHERE cSchoolCode = ? ORDER BY cSession DESC", sc),
                "resultSchoolProfile", arr("SELECT * FROM School WHERE cSchoolCode = ?", sc)));
        if (admin == 0) {
            o.addAll(List.of("resultStudentList", children(sc, mob, ses), "resultStuBirthDay",
                    arr("SELECT name FROM vStudent WHERE cSchoolCode = ? AND cMobileNo = ? AND cSession = ? AND" + BDAY + " ORDER BY name", sc, mob, ses)));
        } else {
            o.addAll(List.of(
                    "resultClsFromTopSess", arr("SELECT nClassId, ClassName, cSession FROM ClassMaster WHERE cSchoolCode = ? ORDER BY cSession DESC, nClassId", sc),
                    "resultClsForMsg", arr("SELECT nClassId, ClassName, FALSE AS bFalse FROM ClassMaster WHERE cSchoolCode = ? AND cSession = ? ORDER BY nClassId", sc, ses),
                    "resultStuBirthDay", arr("SELECT name, cScholarNo, ClassName AS cClassname, nStudentId, iPhoto FROM vStudent"
                            + " WHERE cSchoolCode = ? AND cSession = ? AND" + BDAY + " ORDER BY name", sc, ses),
                    "resultEmpBirthday", arr(EMP + " AND" + BDAY + " ORDER BY cName", sc),
                    "resultEmpList", arr(EMP + " ORDER BY cName", sc),
                    "resultMsgInbox", arr("SELECT m.nEntryId, v.name AS MsgBy, v.ClassName AS MsgByClsName, m.cMsgSubject, m.cMessage, m.dDateTime"
                            + " FROM AppMsg m JOIN vStudent v ON v.nStudentInSessionId = m.nByStuInSessionId WHERE m.cSchoolCode = ? ORDER BY m.nEntryId DESC", sc),
                    "resultSentMsgApp", sentApp(sc),
                    "resultSentMsgMobile", sentSms(sc, 1),
                    "resultGroupList", groups(sc),
                    "resultMsgGroupMemberList", members(sc),
                    "resultSentMsgGroup", sentSms(sc, 2),
                    "resultActiveGroupList", activeGroups(sc)));
        }
        return obj(o.toArray(new String[0]));
    }

    static String record(Map<String, String> p, boolean msgs) throws SQLException {
        Object id = num(p.get("studentinsessionid"));
        if (one("SELECT cSchoolCode FROM studentinsession WHERE nStudentInSessionId = ? AND cSchoolCode = ?", id, t(p, "schoolcode")) == null)
            return "Something is wrong";
        List<String> o = new ArrayList<>(List.of(
                "resultFee", arr("SELECT f.cDepositInMonth, f.nTotalFee, COALESCE(SUM(r.nFeePaid), 0.00) AS nFeePaid,"
                        + " f.nTotalFee + f.nLateFee - f.nConcession - COALESCE(SUM(r.nFeePaid), 0.00) AS nDueFee, f.nLateFee, f.nConcession"
                        + " FROM StudentFee f LEFT JOIN FeeReceipt r ON r.nStudentInSessionId = f.nStudentInSessionId AND r.cDepositInMonth = f.cDepositInMonth"
                        + " WHERE f.nStudentInSessionId = ? GROUP BY f.nMonthNo, f.cDepositInMonth, f.nTotalFee, f.nLateFee, f.nConcession ORDER BY f.nMonthNo", id),
                "resultFeeDetails", arr("SELECT cDepositInMonth, cFeeName, cReceiptNo, dReceiptDate, nFeePaid FROM FeeReceipt"
                        + " WHERE nStudentInSessionId = ? ORDER BY dReceiptDate, cReceiptNo", id),
                "resultExamList", arr("SELECT cExamName, nExamID FROM ExamMaster WHERE nExamID IN (SELECT nExamID FROM ExamMarks WHERE nStudentInSessionId = ?)"
                        + " ORDER BY nExamID", id),
                "resultExamDetails", arr("SELECT m.nExamID, e.cExamName, m.cSubjectName, m.cSubSubject, m.nMaxMarks, m.nMarksObt, m.cGrade"
                        + " FROM ExamMarks m JOIN ExamMaster e ON e.nExamID = m.nExamID WHERE m.nStudentInSessionId = ? ORDER BY m.nExamID, m.nSeq", id),
                "resultStuProfile", arr("SELECT cSession, cScholarNo, name AS cName, cFatherName, cGender, ClassName AS nClassid, cMobileNo, cAddress, iPhoto"
                        + " FROM vStudent WHERE nStudentInSessionId = ?", id)));
        if (msgs) o.addAll(List.of(
                "resultInbox", arr("SELECT m.nEntryId, m.cMsgSubject, m.cMessage, m.dDateTime FROM AppMsg m JOIN AppMsgTo t ON t.nEntryId = m.nEntryId"
                        + " WHERE t.nStudentInSessionId = ? ORDER BY m.nEntryId DESC", id),
                "resultSentMsg", arr(MSG + "nByStuInSessionId = ? ORDER BY nEntryId DESC", id)));
        return obj(o.toArray(new String[0]));
    }

    static String children(String sc, String mob, String ses) throws SQLException {
        return arr("SELECT name, cScholarNo AS ScholarNo, nStudentId AS StudentId, nStudentInSessionId AS StudentInSessionId, iPhoto FROM vStudent"
                + " WHERE cSchoolCode = ? AND cMobileNo = ? AND cSession = ? ORDER BY name", sc, mob, ses);
    }

    static String latest(String sc) throws SQLException {
        return one("SELECT MAX(cSession) FROM SessionMaster WHERE cSchoolCode = ?", sc);
    }

    static String sentApp(String sc) throws SQLException {
        return arr("SELECT MsgFor, nEntryId, cMsgSubject, cMessage, dDateTime FROM AppMsg WHERE cSchoolCode = ? AND nByStuInSessionId IS NULL ORDER BY nEntryId DESC", sc);
    }

    static String sentSms(String sc, int kind) throws SQLException {
        return arr("SELECT MsgFor, nEntryId, cMsgSubject, cMessage, dDateTime FROM SentSms WHERE cSchoolCode = ? AND nKind = ? ORDER BY nEntryId DESC", sc, kind);
    }

    static String groups(String sc) throws SQLException {
        return arr("SELECT nGroupId, cGroupName FROM MsgGroup WHERE cSchoolCode = ? ORDER BY nGroupId", sc);
    }

    static String activeGroups(String sc) throws SQLException {
        return arr("SELECT nGroupId, cGroupName FROM MsgGroup WHERE cSchoolCode = ? AND nGroupId IN (SELECT nGroupId FROM AdminMsgAddressBook) ORDER BY nGroupId", sc);
    }

    static String members(String sc) throws SQLException {
        return arr("SELECT a.nPersonId, a.cPersonName, g.cGroupName, a.cMobileNo, a.nGroupId FROM AdminMsgAddressBook a"
                + " JOIN MsgGroup g ON g.nGroupId = a.nGroupId WHERE a.cSchoolCode = ? ORDER BY g.cGroupName, a.cPersonName", sc);
    }

    static String memberReply(String echo, String sc) throws SQLException {
        return obj("result", echo(echo), "resultActiveGroupList", activeGroups(sc), "resultMemberList", members(sc));
    }

    static String student(Map<String, String> p, boolean sms) throws SQLException {
        String sc = t(p, "Schoolcode");
        Object[] ids = ids(p.get("StuInSessionID"));
        return toStudents(p, sc, sms, join(col("SELECT CONCAT(name, ' (', ClassName, ')') FROM vStudent"
                + " WHERE cSchoolCode = ? AND nStudentInSessionId = ANY(?) ORDER BY name", sc, ids)),
                col("SELECT nStudentInSessionId FROM vStudent WHERE cSchoolCode = ? AND nStudentInSessionId = ANY(?)", sc, ids));
    }

    static String cls(Map<String, String> p, boolean sms) throws SQLException {
        String sc = t(p, "Schoolcode");
        Object[] ids = ids(p.get("ClassID"));
        return toStudents(p, sc, sms, join(col("SELECT ClassName FROM ClassMaster WHERE cSchoolCode = ? AND nClassId = ANY(?) ORDER BY nClassId", sc, ids)),
                col("SELECT nStudentInSessionId FROM vStudent WHERE cSchoolCode = ? AND cSession = ? AND nClassId = ANY(?)", sc, latest(sc), ids));
    }

    // An app message goes into each student's inbox; the mobile form sends an SMS to each student's mobile.
    static String toStudents(Map<String, String> p, String sc, boolean sms, String who, List<Object> sis) throws SQLException {
        if (sms) return sendSms(sc, 1, p, who, col("SELECT cMobileNo FROM vStudent WHERE nStudentInSessionId = ANY(?)", (Object) sis.toArray()));
        String s = t(p, "Subject"), m = t(p, "Message");
        if (s.isEmpty() && m.isEmpty() || sis.isEmpty()) return "Something is wrong";
        int id = ins("INSERT INTO AppMsg(cSchoolCode, MsgFor, cMsgSubject, cMessage, dDateTime) VALUES(?, ?, ?, ?, LOCALTIMESTAMP)", sc, who, s, m);
        upd("INSERT INTO AppMsgTo SELECT ?, nStudentInSessionId FROM studentinsession WHERE nStudentInSessionId = ANY(?)", id, sis.toArray());
        return "Sent Successfully";
    }

    static String sendSms(String sc, int kind, Map<String, String> p, String who, List<Object> mobiles) throws SQLException {
        String s = t(p, "Subject"), m = t(p, "Message");
        if (s.isEmpty() && m.isEmpty() || mobiles.isEmpty()) return "Something is wrong";
        ins("INSERT INTO SentSms(cSchoolCode, nKind, MsgFor, cMsgSubject, cMessage, dDateTime) VALUES(?, ?, ?, ?, ?, LOCALTIMESTAMP)", sc, kind, who, s, m);
        for (Object mob : new LinkedHashSet<>(mobiles)) sms(sc, mob, s.isEmpty() ? m : m.isEmpty() ? s : s + ": " + m);
        return "Sent Successfully";
    }

    static String smsReply(Map<String, String> p, String sc, int kind, String who, List<Object> mobiles) throws SQLException {
        String r = sendSms(sc, kind, p, who, mobiles);
        return r.equals("Sent Successfully") ? obj("result", echo(r), "resultSentMsgList", sentSms(sc, kind)) : r;
    }

    // The SMS gateway stand-in: an outbox row and a console line.
    static void sms(Object sc, Object mob, String text) throws SQLException {
        upd("INSERT INTO SmsOutbox(cSchoolCode, cMobileNo, cText) VALUES(?, ?, ?)", sc, mob, text);
        System.out.println("SMS to " + mob + ": " + text);
    }

    // ---- helpers ----

    static String t(Map<String, String> p, String k) {
        return p.getOrDefault(k, "").trim();
    }

    static Object num(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    static Object[] ids(String csv) {
        return Arrays.stream((csv == null ? "" : csv).split(",")).map(String::trim).filter(x -> x.matches("\\d{1,9}")).map(Integer::valueOf).toArray();
    }

    static int[] ymd(String s) {
        try {
            return Arrays.stream(s.trim().split("-")).mapToInt(Integer::parseInt).toArray();
        } catch (Exception e) {
            return null;
        }
    }

    static String join(List<Object> l) {
        StringJoiner j = new StringJoiner(", ");
        l.forEach(o -> j.add(String.valueOf(o)));
        return j.toString();
    }

    static PreparedStatement ps(String sql, Object... a) throws SQLException {
        PreparedStatement s = db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < a.length; i++) s.setObject(i + 1, a[i]);
        return s;
    }

    static List<Map<String, Object>> rows(ResultSet r) throws SQLException {
        ResultSetMetaData m = r.getMetaData();
        List<Map<String, Object>> l = new ArrayList<>();
        while (r.next()) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 1; i <= m.getColumnCount(); i++) row.put(m.getColumnLabel(i), r.getObject(i));
            l.add(row);
        }
        return l;
    }

    static List<Map<String, Object>> rows(String sql, Object... a) throws SQLException {
        try (PreparedStatement s = ps(sql, a)) {
            return rows(s.executeQuery());
        }
    }

    static List<Object> col(String sql, Object... a) throws SQLException {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> r : rows(sql, a)) l.add(r.values().iterator().next());
        return l;
    }

    static String one(String sql, Object... a) throws SQLException {
        List<Object> l = col(sql, a);
        return l.isEmpty() || l.get(0) == null ? null : l.get(0).toString();
    }

    static int upd(String sql, Object... a) throws SQLException {
        try (PreparedStatement s = ps(sql, a)) {
            return s.executeUpdate();
        }
    }

    static int ins(String sql, Object... a) throws SQLException {
        try (PreparedStatement s = ps(sql, a)) {
            s.executeUpdate();
            ResultSet k = s.getGeneratedKeys();
            k.next();
            return k.getInt(1);
        }
    }

    static String arr(String sql, Object... a) throws SQLException {
        return json(rows(sql, a));
    }

    // One condition of the WHERE fragment the app sends: column, operator, and a quoted text, a number,
    // or the app's "latest session of the school" sub-query (its school code quoted).
    static final Pattern COND = Pattern.compile("\\s*(?:where|and)\\s+(\\w+(?:\\.\\w+)?)\\s*(=|>|like)\\s*(?:'((?:[^']|'')*)'|(\\d+)"
            + "|\\(\\s*select top 1 csession from studentinsession where studentinsession\\.cschoolcode\\s*=\\s*'((?:[^']|'')*)'\\s*order by csession desc\\s*\\))\\s*",
            Pattern.CASE_INSENSITIVE);

    // Runs a query with the WHERE fragment the app sends: its conditions are read one by one and their values
    // bound as parameters; a fragment of any other form matches nothing.
    static String search(String select, String where, String order) {
        StringJoiner sql = new StringJoiner(" AND ", " WHERE ", "").setEmptyValue("");
        List<Object> a = new ArrayList<>();
        Matcher m = COND.matcher(where == null ? "" : where);
        for (int at = 0; at < m.regionEnd(); at = m.end()) {
            if (!m.region(at, m.regionEnd()).lookingAt()) return "[]";
            String v = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
            sql.add(m.group(1) + " " + m.group(2) + (m.group(5) == null ? " ?"
                    : " (SELECT TOP 1 cSession FROM studentinsession WHERE cSchoolCode = ? ORDER BY cSession DESC)"));
            a.add(m.group(4) != null ? Long.valueOf(v) : v.replace("''", "'"));
        }
        try {
            return arr(select + sql + order, a.toArray());
        } catch (SQLException e) {
            System.out.println("Search failed: " + e.getMessage());
            return "[]";
        }
    }

    static String json(List<Map<String, Object>> rows) {
        StringJoiner a = new StringJoiner(",", "[", "]");
        for (Map<String, Object> r : rows) {
            StringJoiner o = new StringJoiner(",", "{", "}");
            r.forEach((k, v) -> o.add(q(k) + ":" + val(v)));
            a.add(o.toString());
        }
        return a.toString();
    }

    static String val(Object o) {
        if (o instanceof Integer || o instanceof Long || o instanceof Boolean) return o.toString();
        if (o instanceof BigDecimal d) return q(d.toPlainString());
        if (o instanceof Timestamp ts) return q(new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(ts));
        if (o instanceof java.util.Date d) return q(new SimpleDateFormat("dd-MM-yyyy").format(d));
        return q(o == null ? "" : o.toString());
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static String obj(String... kv) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) j.add(q(kv[i]) + ":" + kv[i + 1]);
        return j.toString();
    }

    static String echo(String e) {
        return "[{\"echo\":" + q(e) + "}]";
    }

    static String listOr(String a, String none) {
        return a.equals("[]") ? none : obj("result", a);
    }

    // Placeholder photo or logo: a solid shape whose colour follows the file name.
    static synchronized byte[] png(String file) throws IOException {
        String name = file.replaceAll("\\.png$", "");
        byte[] b = IMAGES.get(name);
        if (b != null) return b;
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.getHSBColor(((name.hashCode() * 0x9E3779B1) >>> 24) / 256f, 0.6f, 0.85f));
        if (name.startsWith("logo")) g.fillRect(14, 14, 68, 68);
        else g.fillOval(12, 12, 72, 72);
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        IMAGES.put(name, b = o.toByteArray());
        return b;
    }
}
