"""Reads "type name id" lines of android-all's android.R from stdin and writes a values file that declares
each public resource that framework-res.apk (named in the file given as argument) lacks, pinned at its id."""
import sys

have = set(open(sys.argv[1]).read().split())
values = {"attr": '<attr name="{}"/>', "color": '<color name="{}">#00000000</color>',
          "dimen": '<dimen name="{}">0dp</dimen>', "string": '<string name="{}"></string>',
          "style": '<style name="{}" parent=""/>', "id": '<item type="id" name="{}"/>',
          "bool": '<bool name="{}">false</bool>', "integer": '<integer name="{}">0</integer>',
          "drawable": '<drawable name="{}">#00000000</drawable>'}
print("<resources>")
for line in sys.stdin:
    kind, name, rid = line.split()
    key = kind + "/" + name.replace("_", ".") if kind == "style" else kind + "/" + name
    if key in have or kind + "/" + name in have:
        continue
    name = name.replace("_", ".") if kind == "style" else name
    print("  " + values[kind].format(name))
    print('  <public type="{}" name="{}" id="0x{:08x}"/>'.format(kind, name, int(rid) & 0xffffffff))
print("</resources>")
