/*
 * Stand-in for the sign-in service's account server (XML over POST) and the mobile network that
 * carries the login SMS to it. It hands out the upstream number the login SMS goes to, takes the
 * SMS the app sent (receiveSms: the test or the start hands it over from Android's SmsManager),
 * signs the sender's phone number in when a login names a code it received, resets an account's
 * password when the reset names one, and serves the terms pages as zips.
 * Error codes: 70101 unknown operator, 70102 no SMS with that code yet, 70103 bad request.
 */
package net.valvivex.pm.huawei.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class AccountServer implements HttpHandler
{
    /** The upstream numbers are this prefix and the operator code. */
    public static final String UPSTREAM_PREFIX = "10690";

    private final HwIdServer hwid;
    /** Sign-in codes received by SMS, with the phone number they came from. */
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    /** Phone number: the (encrypted) password it was last given. */
    public final Map<String, String> passwords = new ConcurrentHashMap<String, String>();

    AccountServer(HwIdServer hwid)
    {
        this.hwid = hwid;
    }

    /**
     * An SMS reaches the upstream number: its code ("...2:code:device:app:...") now signs the
     * sender in.
     */
    public void receiveSms(String fromPhone, String toNumber, String text)
    {
        String[] parts = text.split(":");
        if (toNumber.startsWith(UPSTREAM_PREFIX) && parts.length > 1)
        {
            codes.put(parts[1], fromPhone);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/getTerms"))
        {
            String name = String.valueOf(StubServer.form(exchange).get("name"));
            StubServer.reply(exchange, 200, "application/zip", terms(name));
            return;
        }
        String body = new String(StubServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String reply;
        if (path.endsWith("/getUpSMSAccessCode"))
        {
            String plmn = field(body, "plmn");
            reply = plmn.isEmpty() ? error(70101) : ok("<smsAccessCode>" + UPSTREAM_PREFIX + plmn + "</smsAccessCode>"
                + "<countryCode>" + plmn.substring(0, Math.min(3, plmn.length())) + "</countryCode>");
        }
        else if (path.endsWith("/loginBySMS"))
        {
            String phone = phoneOf(field(body, "smsAuthCode"));
            if (phone == null)
            {
                reply = error(70102);
            }
            else
            {
                String userId = hwid.account(phone, null)[0];
                reply = ok("<userID>" + userId + "</userID><TGC>" + hwid.issueTicket(userId) + "</TGC><ServiceToken>"
                    + hwid.issueTicket(userId) + "</ServiceToken><mobilePhone>" + phone + "</mobilePhone>"
                    + "<siteID>1</siteID><ifSetPassword>" + (passwords.containsKey(phone) ? 1 : 0) + "</ifSetPassword>");
            }
        }
        else if (path.endsWith("/resetPwdBySMS"))
        {
            String phone = phoneOf(field(body, "smsAuthCode"));
            String account = field(body, "userAccount");
            if (phone == null || !national(phone).equals(national(account)) || field(body, "newPassword").isEmpty())
            {
                reply = error(phone == null ? 70102 : 70103);
            }
            else
            {
                passwords.put(phone, field(body, "newPassword"));
                reply = ok("<userID>" + hwid.account(phone, null)[0] + "</userID><version>02.01</version>");
            }
        }
        else
        {
            reply = error(70103);
        }
        StubServer.reply(exchange, 200, "text/xml; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /** The phone that sent one of the space-separated codes, or null. */
    private String phoneOf(String sentCodes)
    {
        for (String code : sentCodes.split(" "))
        {
            if (codes.containsKey(code))
            {
                return codes.get(code);
            }
        }
        return null;
    }

    /** A Chinese number without its country code (+86 or 0086), as the app names the account. */
    private static String national(String phone)
    {
        return phone.replaceFirst("^(\\+|00)86(?=\\d{11}$)", "");
    }

    private static String field(String xml, String tag)
    {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static String ok(String fields)
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Rsp><result resultCode=\"0\"></result>" + fields + "</Rsp>";
    }

    private static String error(int code)
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Rsp><result resultCode=\"1\"></result><errorCode>" + code
            + "</errorCode><errorDesc>refused: " + code + "</errorDesc></Rsp>";
    }

    /** A zip of one page for the terms or policy file of that name. */
    private static byte[] terms(String name) throws IOException
    {
        String title = name.startsWith("policy") ? "Privacy policy" : "Terms of service";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry(name + ".html"));
        zip.write(("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + name
            + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }
}
