// Build step helper (run by prepare.sh with `java SupportRes.java`): copies an old support AAR's
// res folder, leaving out the values the AndroidX and app resources already define. aapt v1
// rejects one attribute defined in two formats, so only the support library's own names (drawables,
// layouts, styles... that AndroidX renamed or dropped) are added; shared names keep AndroidX's.
// Usage: java SupportRes.java <output root> <known res folder>... -- <support AAR folder>...
// (each AAR folder's res goes to <output root>/support-<AAR folder name>)
import java.io.File;
import java.nio.file.*;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class SupportRes {
    static List<Element> children(Element e, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (tag == null || n.getNodeName().equals(tag))) out.add((Element) n);
        return out;
    }

    static String key(Element el) {
        String t = el.getNodeName().equals("item") ? el.getAttribute("type") : el.getNodeName();
        return t + "/" + el.getAttribute("name");
    }

    static List<Path> valueFiles(Path res) throws Exception {
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(res)) return out;
        try (var s = Files.walk(res)) {
            s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values"))
                    .forEach(out::add);
        }
        return out;
    }

    public static void main(String[] a) throws Exception {
        var dbf = DocumentBuilderFactory.newInstance();
        Set<String> known = new HashSet<>();
        int sep = Arrays.asList(a).indexOf("--");
        for (int i = 1; i < sep; i++)
            for (Path p : valueFiles(Paths.get(a[i]))) {
                Element root;
                try { root = dbf.newDocumentBuilder().parse(p.toFile()).getDocumentElement(); } catch (Exception e) { continue; }
                for (Element el : children(root, null)) {
                    if (el.getAttribute("name").isEmpty()) continue;
                    known.add(key(el));
                    for (Element at : children(el, "attr"))
                        if (!at.getAttribute("format").isEmpty() || !children(at, null).isEmpty()) known.add("attr/" + at.getAttribute("name"));
                }
            }
        for (int i = sep + 1; i < a.length; i++)
            filter(dbf, known, Paths.get(a[i], "res"), Paths.get(a[0], "support-" + Paths.get(a[i]).getFileName()));
    }

    static void filter(DocumentBuilderFactory dbf, Set<String> known, Path src, Path dst) throws Exception {
        try (var s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path q = dst.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q); else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        for (Path p : valueFiles(dst)) {
            Document doc = dbf.newDocumentBuilder().parse(p.toFile());
            Element root = doc.getDocumentElement();
            for (Element el : children(root, null)) {
                if (known.contains(key(el))) root.removeChild(el);
                else if (el.getNodeName().equals("declare-styleable"))
                    for (Element at : children(el, "attr"))
                        if (known.contains("attr/" + at.getAttribute("name"))) {
                            at.removeAttribute("format");
                            for (Element c : children(at, null)) at.removeChild(c);
                        }
            }
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(p.toFile()));
        }
    }
}
