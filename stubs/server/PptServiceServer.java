/*
 * Stand-in for the AI PPT service, which cannot be had here: a plain Java program on a loopback
 * port. It checks each request's signature against its app id and secret; makes an outline from
 * the query or document text (code 20002 for text it refuses); lists its templates filtered by
 * style, colour and industry; builds a deck from an outline a few pages per progress poll; and
 * serves the finished deck, a text rendering of the outline's slides, at the pptUrl it returns.
 * Run: java -cp <classes and gson> server.PptServiceServer PORT APP_ID SECRET
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class PptServiceServer extends StubHttp {
    static final String[] STYLES = {"简约", "商务", "卡通", "科技"};
    static final String[] COLORS = {"蓝色", "红色", "绿色", "紫色"};
    static final Color[] COLOR_VALUES = {new Color(0x1391FF), new Color(0xE53935), new Color(0x43A047), new Color(0x7E57C2)};
    static final String[] INDUSTRIES = {"教育培训", "互联网", "金融", "医疗"};
    static final String[] REFUSED_WORDS = {"涉政", "谣言", "暴恐"};
    private static final int PAGES_PER_POLL = 3;

    private final String appId;
    private final String secret;
    private final Map<String, Deck> decks = new ConcurrentHashMap<>();

    private static class Deck {
        JsonObject outline;
        String templateId;
        int totalPages;
        int donePages;
    }

    public PptServiceServer(String appId, String secret) {
        this.appId = appId;
        this.secret = secret;
    }

    static String sign(String appId, String secret, String timestamp) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((appId + timestamp).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(hex.toString().getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            Deck deck = decks.get(path.substring(7).replaceFirst("\\.ppt$", ""));
            if (deck == null || deck.donePages < deck.totalPages) StubHttp.send(exchange, 404, "text/plain", new byte[0]);
            else StubHttp.send(exchange, 200, "application/vnd.ms-powerpoint", render(deck).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/cover/")) {
            StubHttp.send(exchange, 200, "image/png", cover(path.substring(7).replace(".png", "")));
            return;
        }
        try {
            String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
            if (!appId.equals(exchange.getRequestHeaders().getFirst("appId")) || timestamp == null
                    || !sign(appId, secret, timestamp).equals(exchange.getRequestHeaders().getFirst("signature"))) {
                StubHttp.answer(exchange, 11200, "签名校验失败", null);
                return;
            }
            switch (path) {
                case "/api/ppt/v2/createOutline":
                    outline(exchange, (String) StubHttp.multipart(exchange).get("query"), null);
                    return;
                case "/api/ppt/v2/createOutlineByDoc": {
                    Map<String, Object> form = StubHttp.multipart(exchange);
                    outline(exchange, (String) form.get("file"), (String) form.get("fileName"));
                    return;
                }
                case "/api/ppt/v2/createPptByOutline":
                    build(exchange, StubHttp.json(exchange));
                    return;
                case "/api/ppt/v2/progress":
                    progress(exchange, exchange.getRequestURI().getQuery().replaceFirst("^sid=", ""));
                    return;
                case "/api/ppt/v2/template/list":
                    templates(exchange, StubHttp.json(exchange));
                    return;
                default:
                    StubHttp.answer(exchange, 404, "未知接口", null);
            }
        } catch (Exception e) {
            StubHttp.answer(exchange, 500, "服务异常：" + e.getMessage(), null);
        }
    }

    private void outline(HttpExchange exchange, String text, String fileName) throws IOException {
        text = text == null ? "" : text.replace("\r", "").trim();
        for (String word : REFUSED_WORDS) {
            if (text.contains(word)) {
                StubHttp.answer(exchange, 20002, "输入内容包含敏感信息", null);
                return;
            }
        }
        String title = fileName != null ? fileName.replaceFirst("\\.[^.]*$", "") : "";
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) lines.add(line);
        }
        if (lines.size() == 1 && lines.get(0).length() > 30) {
            lines.clear();
            for (String sentence : text.split("(?<=[。！？.!?])")) {
                if (!sentence.trim().isEmpty()) lines.add(sentence.trim());
            }
        }
        if (lines.isEmpty()) {
            StubHttp.answer(exchange, 10002, "内容为空，无法生成大纲", null);
            return;
        }
        if (title.isEmpty()) title = shorten(lines.remove(0).trim());
        JsonArray chapters = new JsonArray();
        if (lines.isEmpty()) {
            for (String part : new String[]{"的背景与意义", "的现状分析", "的核心内容", "的发展趋势"}) {
                chapters.add(chapter(title + part, new String[]{title + part + "概述", title + part + "要点"}));
            }
        } else {
            JsonObject current = null;
            for (String line : lines) {
                boolean sub = Character.isWhitespace(line.charAt(0)) || line.trim().startsWith("-") || line.trim().matches("^\\d+[.、].*");
                if (sub && current != null) {
                    current.getAsJsonArray("chapterContents").add(chapter(shorten(line.trim().replaceFirst("^[-\\d.、\\s]+", "")), null));
                } else if (chapters.size() < 12) {
                    current = chapter(shorten(line.trim()), new String[0]);
                    chapters.add(current);
                }
            }
        }
        JsonObject outline = new JsonObject();
        outline.addProperty("title", title);
        outline.addProperty("subTitle", "AI智能生成");
        outline.add("chapters", chapters);
        Map<String, Object> data = new HashMap<>();
        data.put("sid", UUID.randomUUID().toString().replace("-", ""));
        data.put("outline", outline);
        StubHttp.answer(exchange, 0, "success", data);
    }

    private static String shorten(String text) {
        return text.length() > 40 ? text.substring(0, 40) : text;
    }

    private static JsonObject chapter(String title, String[] subs) {
        JsonObject chapter = new JsonObject();
        chapter.addProperty("chapterTitle", title);
        if (subs != null) {
            JsonArray contents = new JsonArray();
            for (String sub : subs) contents.add(chapter(sub, null));
            chapter.add("chapterContents", contents);
        }
        return chapter;
    }

    private void build(HttpExchange exchange, JsonObject request) throws IOException {
        JsonObject outline = request.getAsJsonObject("outline");
        if (outline == null || !outline.has("chapters") || outline.getAsJsonArray("chapters").size() == 0) {
            StubHttp.answer(exchange, 10003, "大纲为空", null);
            return;
        }
        Deck deck = new Deck();
        deck.outline = outline;
        deck.templateId = StubHttp.string(request, "templateId");
        deck.totalPages = 2 + outline.getAsJsonArray("chapters").size();
        String sid = UUID.randomUUID().toString().replace("-", "");
        decks.put(sid, deck);
        Map<String, Object> data = new HashMap<>();
        data.put("sid", sid);
        data.put("coverImgSrc", base() + "/cover/" + (deck.templateId.isEmpty() ? "T0" : deck.templateId) + ".png");
        StubHttp.answer(exchange, 0, "success", data);
    }

    private void progress(HttpExchange exchange, String sid) throws IOException {
        Deck deck = decks.get(sid);
        if (deck == null) {
            StubHttp.answer(exchange, 10004, "任务不存在", null);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        synchronized (deck) {
            // The deck is not built in the background; each poll advances it by PAGES_PER_POLL. A
            // deck with 3 chapters has 5 pages, so the first poll reports 3 of 5 ("building") and
            // the second reports 5 of 5 ("done", with the pptUrl).
            deck.donePages = Math.min(deck.totalPages, deck.donePages + PAGES_PER_POLL);
            data.put("donePages", deck.donePages);
            data.put("totalPages", deck.totalPages);
            boolean done = deck.donePages >= deck.totalPages;
            data.put("pptStatus", done ? "done" : "building");
            if (done) data.put("pptUrl", base() + "/files/" + sid + ".ppt");
        }
        StubHttp.answer(exchange, 0, "success", data);
    }

    /** The deck as text: one slide a block, cover, contents, then a slide per chapter. */
    private static String render(Deck deck) {
        StringBuilder text = new StringBuilder();
        text.append("模板 ").append(deck.templateId).append("\n\n[1] ").append(StubHttp.string(deck.outline, "title"))
                .append("\n").append(StubHttp.string(deck.outline, "subTitle")).append("\n\n[2] 目录\n");
        JsonArray chapters = deck.outline.getAsJsonArray("chapters");
        for (JsonElement chapter : chapters) {
            text.append(StubHttp.string(chapter.getAsJsonObject(), "chapterTitle")).append("\n");
        }
        int page = 3;
        for (JsonElement element : chapters) {
            JsonObject chapter = element.getAsJsonObject();
            text.append("\n[").append(page++).append("] ").append(StubHttp.string(chapter, "chapterTitle")).append("\n");
            if (chapter.has("chapterContents") && chapter.get("chapterContents").isJsonArray()) {
                for (JsonElement sub : chapter.getAsJsonArray("chapterContents")) {
                    text.append("· ").append(StubHttp.string(sub.getAsJsonObject(), "chapterTitle")).append("\n");
                }
            }
        }
        return text.toString();
    }

    private void templates(HttpExchange exchange, JsonObject filter) throws IOException {
        List<Map<String, String>> records = new ArrayList<>();
        int id = 0;
        for (String style : STYLES) {
            for (int c = 0; c < COLORS.length; c++) {
                for (String industry : INDUSTRIES) {
                    String templateId = "T" + id++;
                    if (accepts(filter, "style", style) && accepts(filter, "color", COLORS[c]) && accepts(filter, "industry", industry)) {
                        Map<String, String> theme = new HashMap<>();
                        theme.put("templateIndexId", templateId);
                        theme.put("name", style + COLORS[c] + "·" + industry);
                        theme.put("style", style);
                        theme.put("color", COLORS[c]);
                        theme.put("industry", industry);
                        theme.put("coverUrl", base() + "/cover/" + templateId + ".png");
                        records.add(theme);
                    }
                }
            }
        }
        int size = filter.has("pageSize") ? filter.get("pageSize").getAsInt() : 30;
        Map<String, Object> data = new HashMap<>();
        data.put("total", records.size());
        data.put("records", records.subList(0, Math.min(size, records.size())));
        StubHttp.answer(exchange, 0, "success", data);
    }

    private static boolean accepts(JsonObject filter, String key, String value) {
        String wanted = StubHttp.string(filter, key);
        return wanted.isEmpty() || wanted.equals("全部") || wanted.equals(value);
    }

    /** A cover in the template's colour. */
    private static byte[] cover(String templateId) throws IOException {
        int id = templateId.matches("T\\d+") ? Integer.parseInt(templateId.substring(1)) : 0;
        // A cover is a 160 by 90 block of one colour with no title or artwork. The colour comes
        // from the id's colour slot: T20 gives 20 / 4 = 5, and 5 % 4 = 1, so red.
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(COLOR_VALUES[(id / INDUSTRIES.length) % COLORS.length]);
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        PptServiceServer service = new PptServiceServer(args.length > 1 ? args[1] : "app", args.length > 2 ? args[2] : "secret");
        System.out.println("AI PPT service on port " + service.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }
}
