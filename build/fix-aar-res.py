#!/usr/bin/env python3
"""Rewrites the unpacked AARs' res/ folders once so that Debian's aapt v1 reads them:
<id name=x/> becomes <item type="id" name=x/>; format= is dropped on <attr name="android:...">;
every `int id` of R.txt is declared in a values file (forward @id references); <macro> bodies are
inlined; res/*-vNN folders above 29 are deleted; <dimen>30%</dimen> becomes a fraction item;
android:lStar is dropped from styleables (build/aapt.sh re-adds the field)."""
import os, re, shutil, sys

out = sys.argv[1]
for lib in sorted(os.listdir(out)):
    res = os.path.join(out, lib, "res")
    if not os.path.isdir(res):
        continue
    for folder in os.listdir(res):
        m = re.search(r"-v(\d+)$", folder)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    for root, _, files in os.walk(res):
        for name in files:
            if name.endswith(".xml") and os.path.basename(root).startswith("values"):
                text = open(os.path.join(root, name), encoding="utf-8").read()
                for key, body in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[key] = body.strip()
    for root, _, files in os.walk(res):
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(root, name)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r"<id name=", '<item type="id" name=', text)
            new = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", new)
            new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
            new = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>', r'<item name="\1" type="fraction">\2</item>', new)
            new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)
    rtxt = os.path.join(out, lib, "R.txt")
    if os.path.isfile(rtxt):
        ids = sorted({line.split()[2] for line in open(rtxt) if line.startswith("int id ")})
        if ids:
            os.makedirs(os.path.join(res, "values"), exist_ok=True)
            with open(os.path.join(res, "values", "aar-ids.xml"), "w") as f:
                f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
                f.writelines('  <item type="id" name="%s"/>\n' % i for i in ids)
                f.write("</resources>\n")
